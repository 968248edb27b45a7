/*
 * Reads back reserve_id from a reservation delete reply as a String; a reply without that key
 * leaves it null, and extra keys are ignored.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationDeleteResponse {

    @JsonProperty("reserve_id")
    private String reserveId;

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }
}
