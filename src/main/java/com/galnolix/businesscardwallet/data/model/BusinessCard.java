package com.galnolix.businesscardwallet.data.model;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@org.greenrobot.greendao.annotation.Entity(indexes = {
        @Index(value = "name ASC", unique = false)
})
public class BusinessCard {
    @Id
    private Long id;
    private String name;
    private String images;
    private Long categoryId;
    private Long notificationId;
    private String description;
    private String phoneNumber;
    private String phoneNumberSecond;
    private String streetAddress;
    private String cityAddress;
    private String websiteUrl;
    private String email;
    private boolean isFavourite;

    private String createDate;
    private String updateDate;

    private String own;

    @Generated(hash = 1961198889)
    public BusinessCard(Long id, String name, String images, Long categoryId, Long notificationId,
                        String description, String phoneNumber, String phoneNumberSecond, String streetAddress,
                        String cityAddress, String websiteUrl, String email, boolean isFavourite,
                        String createDate, String updateDate, String own) {
        this.id = id;
        this.name = name;
        this.images = images;
        this.categoryId = categoryId;
        this.notificationId = notificationId;
        this.description = description;
        this.phoneNumber = phoneNumber;
        this.phoneNumberSecond = phoneNumberSecond;
        this.streetAddress = streetAddress;
        this.cityAddress = cityAddress;
        this.websiteUrl = websiteUrl;
        this.email = email;
        this.isFavourite = isFavourite;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.own = own;
    }
    @Generated(hash = 1503380133)
    public BusinessCard() {
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public String getCityAddress() {
        return this.cityAddress;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEmail() {
        return this.email;
    }

    public Long getId() {
        return this.id;
    }

    public String getImages() {
        return this.images;
    }

    public boolean getIsFavourite() {
        return this.isFavourite;
    }

    public String getName() {
        return this.name;
    }

    public Long getNotificationId() {
        return this.notificationId;
    }

    public String getOwn() {
        return this.own;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPhoneNumberSecond() {
        return this.phoneNumberSecond;
    }

    public String getStreetAddress() {
        return this.streetAddress;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavourite(boolean favourite) {
        this.isFavourite = favourite;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public void setOwn(String own) {
        this.own = own;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberSecond(String phoneNumberSecond) {
        this.phoneNumberSecond = phoneNumberSecond;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
