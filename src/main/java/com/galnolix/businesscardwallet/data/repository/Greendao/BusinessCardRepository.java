/*
 * Stores and queries business cards through greenDAO, wrapping each DAO call in an Observable
 * built with fromCallable, so nothing touches the database until a subscriber arrives. Every
 * method takes the DaoSession from its caller instead of holding one, so the class keeps no state
 * and one instance can serve any session. The category-scoped list and counts share one query
 * builder. The two filtered counts add a raw SQL name condition to a builder, so a filter narrows
 * either all cards or one category's cards in the same way.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.BusinessCardDao;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.IBusinessCardRepository;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

import rx.Observable;

/**
 * greenDAO implementation. Each Observable does its work when subscribed, on the subscribing
 * thread, emits one item and completes.
 */
public class BusinessCardRepository implements IBusinessCardRepository {

    /**
     * Matches a name holding the filter anywhere, ignoring case, as the list adapter's filter does.
     */
    private static final String NAME_CONTAINS_FILTER =
            "INSTR(LOWER(" + BusinessCardDao.Properties.Name.columnName + "), LOWER(?)) > 0";

    /**
     * A null category id selects the cards that have no category.
     */
    private QueryBuilder<BusinessCard> queryByCategory(final Long categoryId, DaoSession daoSession) {
        // A fresh builder is made on each call, so conditions added by one query never leak into
        // another; a later where on the returned builder is joined to this category condition with
        // AND.
        return daoSession.getBusinessCardDao().queryBuilder()
                .where(categoryId == null ? BusinessCardDao.Properties.CategoryId.isNull()
                        : BusinessCardDao.Properties.CategoryId.eq(categoryId));
    }

    @Override
    public Observable<BusinessCard> createBusinessCard(BusinessCard businessCard, DaoSession daoSession) {
        // The card object itself is emitted after the insert, so a subscriber gets back the same
        // instance it passed in.
        return Observable.fromCallable(() -> {
            daoSession.getBusinessCardDao().insert(businessCard);
            return businessCard;
        });
    }

    @Override
    public Observable<BusinessCard> getBusinessCardById(long businessCardId, DaoSession daoSession) {
        // When no row has this id, load gives null and fromCallable emits that null as the one
        // item instead of completing empty, so subscribers must check for it.
        return Observable.fromCallable(() -> daoSession.getBusinessCardDao().load(businessCardId));
    }

    @Override
    public Observable<Void> deleteBusinessCard(BusinessCard businessCard, DaoSession daoSession) {
        // Void has no value but null, so the single emitted null only signals that the delete ran.
        return Observable.fromCallable(() -> {
            daoSession.getBusinessCardDao().delete(businessCard);
            return null;
        });
    }

    @Override
    public Observable<BusinessCard> updateBusinessCard(BusinessCard businessCard, DaoSession daoSession) {
        // The row is matched by the card's key; the same card instance is emitted back.
        return Observable.fromCallable(() -> {
            daoSession.getBusinessCardDao().update(businessCard);
            return businessCard;
        });
    }

    @Override
    public Observable<List<BusinessCard>> getAllBusinessCards(DaoSession daoSession) {
        // An empty table gives an empty list, not null.
        return Observable.fromCallable(() -> daoSession.getBusinessCardDao().loadAll());
    }

    @Override
    public Observable<Long> getAllBusinessCardsCount(DaoSession daoSession) {
        return Observable.fromCallable(() -> daoSession.getBusinessCardDao().count());
    }

    @Override
    public Observable<List<BusinessCard>> getBusinessCardsByCategory(final Long categoryId, DaoSession daoSession) {
        // A null categoryId lists only the cards without a category, not every card;
        // getAllBusinessCards gives those.
        return Observable.fromCallable(() -> queryByCategory(categoryId, daoSession).list());
    }

    @Override
    public Observable<Long> getBusinessCardsByCategoryCount(final Long categoryId, DaoSession daoSession) {
        // Counts with the same condition as the list, so the count always matches the list's size
        // for the same categoryId.
        return Observable.fromCallable(() -> queryByCategory(categoryId, daoSession).count());
    }

    @Override
    public Observable<List<BusinessCard>> getFavoritesBusinessCards(final DaoSession daoSession) {
        // Only cards whose favourite flag is true; unset or false flags are left out.
        return Observable.fromCallable(() -> daoSession.getBusinessCardDao().queryBuilder()
                .where(BusinessCardDao.Properties.IsFavourite.eq(true)).list());
    }

    @Override
    public Observable<Long> getAllBusinessCardsWithFilterCount(final String filter, DaoSession daoSession) {
        // The filter is bound as the SQL parameter, so quotes or percent signs in it match
        // literally. Lowering both sides makes the filter an match Ann (position 1) and Joan
        // (position 3), since any position above 0 passes.
        return Observable.fromCallable(() -> daoSession.getBusinessCardDao().queryBuilder()
                .where(new WhereCondition.StringCondition(NAME_CONTAINS_FILTER, filter)).count());
    }

    @Override
    public Observable<Long> getBusinessCardsByCategoryAndFilterCount(final Long categoryId, final String filter, DaoSession daoSession) {
        // The name condition is added to the category builder, so it counts the cards that are in
        // the category and also match the filter.
        return Observable.fromCallable(() -> queryByCategory(categoryId, daoSession)
                .where(new WhereCondition.StringCondition(NAME_CONTAINS_FILTER, filter)).count());
    }
}
