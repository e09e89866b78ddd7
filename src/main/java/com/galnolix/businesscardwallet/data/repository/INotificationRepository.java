/*
 * Declares create, read, update and delete for notifications as RxJava 1 Observables in a given
 * DaoSession. Delete emits Void and signals only completion or an error.
 */
package com.galnolix.businesscardwallet.data.repository;

import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.model.Notification;

import rx.Observable;

public interface INotificationRepository {
    Observable<Notification> createNotification(Notification notification, DaoSession daoSession);

    Observable<Notification> getNotification(Long notificationId, DaoSession daoSession);

    Observable<Void> deleteNotification(Notification notification, DaoSession daoSession);

    Observable<Notification> updateNotification(Notification notification, DaoSession daoSession);
}
