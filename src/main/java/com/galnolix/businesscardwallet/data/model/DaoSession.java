/*
 * Gives one DAO per entity type over a single database, all using the identity scope type chosen
 * at construction. registerDao lets the session's entity-level methods find the right DAO from an
 * entity's class.
 */
package com.galnolix.businesscardwallet.data.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig businessCardDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig notificationDaoConfig;

    private final BusinessCardDao businessCardDao;
    private final CategoryDao categoryDao;
    private final NotificationDao notificationDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a class DaoMaster did not register. Cloning before
        // initIdentityScope keeps the master's config free of any cache, so each session starts
        // with an empty cache of its own.
        businessCardDaoConfig = daoConfigMap.get(BusinessCardDao.class).clone();
        businessCardDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all three configs are ready, and each receives this
        // session.
        businessCardDao = new BusinessCardDao(businessCardDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);

        // Keyed by entity class, so each entity type must map to exactly one DAO.
        registerDao(BusinessCard.class, businessCardDao);
        registerDao(Category.class, categoryDao);
        registerDao(Notification.class, notificationDao);
    }

    public BusinessCardDao getBusinessCardDao() {
        return businessCardDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

}
