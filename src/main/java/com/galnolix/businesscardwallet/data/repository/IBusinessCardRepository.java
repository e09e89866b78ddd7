/*
 * Declares the business card data operations as RxJava 1 Observables, each taking the DaoSession
 * the work should run in. Lists and counts come in parallel forms: all cards, by category, and
 * with a text filter. Each count emits a Long.
 */
package com.galnolix.businesscardwallet.data.repository;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;

import java.util.List;

import rx.Observable;

public interface IBusinessCardRepository {
    Observable<BusinessCard> createBusinessCard(BusinessCard businessCard, DaoSession daoSession);

    Observable<BusinessCard> getBusinessCardById(long businessCardId, DaoSession daoSession);

    /**
     * Emits Void, so subscribers learn of success only through completion or an error.
     */
    Observable<Void> deleteBusinessCard(BusinessCard businessCard, DaoSession daoSession);

    Observable<BusinessCard> updateBusinessCard(BusinessCard businessCard, DaoSession daoSession);

    Observable<List<BusinessCard>> getAllBusinessCards(DaoSession daoSession);

    Observable<Long> getAllBusinessCardsCount(DaoSession daoSession);

    /**
     * categoryId is a boxed Long, so callers can pass null. What null selects is left to the
     * implementation.
     */
    Observable<List<BusinessCard>> getBusinessCardsByCategory(final Long categoryId, DaoSession daoSession);

    Observable<Long> getBusinessCardsByCategoryCount(final Long categoryId, DaoSession daoSession);

    Observable<List<BusinessCard>> getFavoritesBusinessCards(final DaoSession daoSession);

    Observable<Long> getAllBusinessCardsWithFilterCount(final String filter, DaoSession daoSession);

    Observable<Long> getBusinessCardsByCategoryAndFilterCount(final Long categoryId, final String filter, DaoSession daoSession);
}
