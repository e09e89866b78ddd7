/*
 * Creates, loads, updates and deletes notifications through greenDAO, each call deferred in an
 * Observable until it is subscribed. The class keeps no state and works on whatever DaoSession the
 * caller passes in.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao;

import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.data.repository.INotificationRepository;

import rx.Observable;

/**
 * greenDAO implementation. Each Observable does its work when subscribed, on the subscribing
 * thread, emits one item and completes; a notification id that is not stored gives null.
 */
public class NotificationRepository implements INotificationRepository {

    @Override
    public Observable<Notification> createNotification(Notification notification, DaoSession daoSession) {
        // The inserted notification instance is emitted back to the subscriber.
        return Observable.fromCallable(() -> {
            daoSession.getNotificationDao().insert(notification);
            return notification;
        });
    }

    @Override
    public Observable<Notification> getNotification(Long notificationId, DaoSession daoSession) {
        // The id is a boxed Long, looked up by primary key.
        return Observable.fromCallable(() -> daoSession.getNotificationDao().load(notificationId));
    }

    @Override
    public Observable<Void> deleteNotification(Notification notification, DaoSession daoSession) {
        // The single emitted null only signals that the delete has run.
        return Observable.fromCallable(() -> {
            daoSession.getNotificationDao().delete(notification);
            return null;
        });
    }

    @Override
    public Observable<Notification> updateNotification(Notification notification, DaoSession daoSession) {
        // The row is matched by the notification's key and the same instance is emitted back.
        return Observable.fromCallable(() -> {
            daoSession.getNotificationDao().update(notification);
            return notification;
        });
    }
}
