/*
 * One reservation as sent by the server: status, English description, staff type, date, start
 * time, number and location, all read as plain strings from their snake_case keys. Nothing is
 * parsed or validated, so dates and times stay in whatever text form the JSON uses. Any missing
 * key leaves its field null.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationResponse {

    /**
     * Kept as the server's text; no set of allowed values is enforced here.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("desc_en")
    private String descEn;
    @JsonProperty("staff_type")
    private String staffType;
    /**
     * reserve_date and start_time are separate strings, and nothing here combines them into one
     * point in time.
     */
    @JsonProperty("reserve_date")
    private String reserveDate;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("reserve_no")
    private String reserveNo;
    @JsonProperty("location")
    private String location;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getReserveNo() {
        return reserveNo;
    }

    public void setReserveNo(String reserveNo) {
        this.reserveNo = reserveNo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
