/*
 * Reads a reservation view reply whose reservation and reserve_detail keys each hold an array,
 * filling one list of ReservationResponse and one of ReservationDetailResponse.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationShowResponse {

    /**
     * Starts as an empty list, so a reply without the reservation key still gives callers a list
     * to loop over; an explicit JSON null still replaces it through the setter.
     */
    @JsonProperty("reservation")
    List<ReservationResponse> reservationResponseList = new ArrayList<>();

    @JsonProperty("reserve_detail")
    List<ReservationDetailResponse> reservationDetailResponseList = new ArrayList<>();

    /**
     * The same key is declared on the field and on both accessors, so Jackson treats them as one
     * property.
     */
    @JsonProperty("reservation")
    public List<ReservationResponse> getReservationResponseList() {
        return reservationResponseList;
    }

    @JsonProperty("reservation")
    public void setReservationResponseList(List<ReservationResponse> reservation) {
        this.reservationResponseList = reservation;
    }

    @JsonProperty("reserve_detail")
    public List<ReservationDetailResponse> getReservationDetailResponseList() {
        return reservationDetailResponseList;
    }

    @JsonProperty("reserve_detail")
    public void setReservationDetailResponseList(List<ReservationDetailResponse> reserveDetail) {
        this.reservationDetailResponseList = reserveDetail;
    }


}
