/*
 * Gives the domain layer create, read, update and delete for notifications. Each call and its
 * DaoSession go to the injected repository, and its Observable is returned unchanged, with no
 * added mapping or scheduling.
 */
package com.galnolix.businesscardwallet.domain;

import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.data.repository.INotificationRepository;

import rx.Observable;

public class NotificationUseCase {
    private final INotificationRepository notificationRepository;

    /**
     * The repository is held for the object's lifetime and used by all four methods.
     */
    public NotificationUseCase(final INotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    public Observable<Notification> createNotification(Notification notification, DaoSession daoSession) {
        return notificationRepository.createNotification(notification, daoSession);
    }

    public Observable<Notification> getNotification(Long notificationId, DaoSession daoSession) {
        return notificationRepository.getNotification(notificationId, daoSession);
    }

    public Observable<Notification> updateNotification(Notification notification, DaoSession daoSession) {
        return notificationRepository.updateNotification(notification, daoSession);
    }

    /**
     * Returns Void, so callers react to onCompleted or onError rather than to an emitted item.
     */
    public Observable<Void> deleteNotification(Notification notification, DaoSession daoSession) {
        return notificationRepository.deleteNotification(notification, daoSession);
    }
}
