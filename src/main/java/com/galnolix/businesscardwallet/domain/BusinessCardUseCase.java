/*
 * Gives the domain layer its business card operations. Each call, with its DaoSession, goes
 * straight to the injected repository, and that Observable is returned unchanged. No method adds
 * mapping, sorting or threading, so subscription timing, schedulers and errors are whatever the
 * repository's Observable defines. The repository is fixed at construction and shared by every
 * call.
 */
package com.galnolix.businesscardwallet.domain;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.IBusinessCardRepository;

import java.util.List;

import rx.Observable;

public class BusinessCardUseCase {
    private final IBusinessCardRepository businessCardRepository;

    /**
     * The repository is stored as given. A null here surfaces only as a NullPointerException on
     * the first method call.
     */
    public BusinessCardUseCase(final IBusinessCardRepository businessCardRepository) {
        this.businessCardRepository = businessCardRepository;
    }

    public Observable<List<BusinessCard>> getAllBusinessCards(DaoSession daoSession) {
        return businessCardRepository.getAllBusinessCards(daoSession);
    }

    public Observable<BusinessCard> createBusinessCard(BusinessCard businessCard, DaoSession daoSession) {
        return businessCardRepository.createBusinessCard(businessCard, daoSession);
    }

    /**
     * Takes a primitive long, unlike the category methods' Long, so a null id cannot reach the
     * repository through this method.
     */
    public Observable<BusinessCard> getBusinessCardById(long businessCardId, DaoSession daoSession) {
        return businessCardRepository.getBusinessCardById(businessCardId, daoSession);
    }

    public Observable<Void> deleteBusinessCard(BusinessCard businessCard, DaoSession daoSession) {
        return businessCardRepository.deleteBusinessCard(businessCard, daoSession);
    }

    public Observable<BusinessCard> updateBusinessCard(BusinessCard businessCard, DaoSession daoSession) {
        return businessCardRepository.updateBusinessCard(businessCard, daoSession);
    }

    public Observable<List<BusinessCard>> getBusinessCardsByCategory(final Long categoryId, DaoSession daoSession) {
        return businessCardRepository.getBusinessCardsByCategory(categoryId, daoSession);
    }

    public Observable<List<BusinessCard>> getFavoritesBusinessCards(final DaoSession daoSession) {
        return businessCardRepository.getFavoritesBusinessCards(daoSession);
    }

    public Observable<Long> getAllBusinessCardsCount(DaoSession daoSession) {
        return businessCardRepository.getAllBusinessCardsCount(daoSession);
    }

    /**
     * filter reaches the repository as is. How it matches, and what null or an empty string means,
     * is decided there.
     */
    public Observable<Long> getAllBusinessCardsWithFilterCount(final String filter, DaoSession daoSession) {
        return businessCardRepository.getAllBusinessCardsWithFilterCount(filter, daoSession);
    }

    public Observable<Long> getBusinessCardsByCategoryCount(final Long categoryId, DaoSession daoSession) {
        return businessCardRepository.getBusinessCardsByCategoryCount(categoryId, daoSession);
    }

    /**
     * Combines both narrowing criteria in one count, so callers need not intersect the category
     * and filter counts themselves.
     */
    public Observable<Long> getBusinessCardsByCategoryAndFilterCount(final Long categoryId, final String filter, DaoSession daoSession) {
        return businessCardRepository.getBusinessCardsByCategoryAndFilterCount(categoryId, filter, daoSession);
    }
}
