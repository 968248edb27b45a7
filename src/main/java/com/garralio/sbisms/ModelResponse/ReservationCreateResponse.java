/*
 * Carries the two identifiers returned when a reservation is created, reserve_no and insert_id, as
 * Strings; they are separate keys, and nothing here links or checks one against the other.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationCreateResponse {

    @JsonProperty("reserve_no")
    private String reserveNo;

    @JsonProperty("insert_id")
    private String insertId;

    public String getInsertId() {
        return insertId;
    }

    public void setInsertId(String insertId) {
        this.insertId = insertId;
    }

    public String getReserveNo() {
        return reserveNo;
    }

    public void setReserveNo(String reserveNo) {
        this.reserveNo = reserveNo;
    }
}
