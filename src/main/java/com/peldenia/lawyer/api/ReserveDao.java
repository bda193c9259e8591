/*
 * Wraps "app/v1/reserve": it reads one reservation by id and submits a new one for a service and a
 * lawyer.
 */
package com.peldenia.lawyer.api;

import com.peldenia.api.Api;
import com.peldenia.lawyer.entities.ReservationEntity;
import com.peldenia.lawyer.entities.base.EmptyEntity;

import rx.Observable;

/**
 * Offline service reservations.
 */
public class ReserveDao {
    private static final String PATH = "app/v1/reserve";

    public static Observable<ReservationEntity> getReservation(String id) {
        return Api.obj(PATH, "getreservation", Api.params("id", id), ReservationEntity.class);
    }

    /**
     * The entity is nested whole under "reservation" and serialized by Gson with the two ids. The
     * answer carries only its code.
     */
    public static Observable<EmptyEntity> makereservation(String serviceId, String lawyerId, ReservationEntity entity) {
        return Api.obj(PATH, "makereservation", Api.params("serviceid", serviceId, "lawyerid", lawyerId,
                "reservation", entity), EmptyEntity.class);
    }
}
