/*
 * Holds one card category as a database row: a key, a name, a description, a color and an optional
 * position. The key stays null until CategoryDao copies the inserted row id into it. CategoryDao
 * uses the five-argument constructor when reading rows and the setters when refreshing an existing
 * object.
 */
package com.galnolix.businesscardwallet.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Category {
    @Id
    private Long id;
    private String name;
    private String description;
    /**
     * Primitive, so a color that was never set is saved as 0 into the NOT NULL COLOR column.
     */
    private int color;
    /**
     * Boxed, so null is saved as SQL NULL and read back as null rather than 0.
     */
    private Integer position;

    public Category(Long id, String name, String description, int color, Integer position) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.color = color;
        this.position = position;
    }

    public Category() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
