/*
 * Maps one booking list entry: its id as an int, and its number, English and Thai branch names,
 * date, start time and status as strings. Absent keys leave the strings null but reserveId at 0,
 * so a zero id cannot be told apart from a missing one.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One reservation of the customer's booking list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YourBookingResponse {

    /**
     * An int, because the detail screen reads the "reservation_id" extra with getIntExtra.
     */
    @JsonProperty("reserve_id")
    private int reserveId;
    @JsonProperty("reserve_no")
    private String reserveNo;
    /**
     * Both branch-name keys are kept, and choosing the English or Thai one to show is left to the
     * reader.
     */
    @JsonProperty("branch_name_en")
    private String branchNameEn;
    @JsonProperty("branch_name_th")
    private String branchNameTh;
    /**
     * reserve_date and start_time stay as unparsed strings, exactly as the JSON sends them.
     */
    @JsonProperty("reserve_date")
    private String reserveDate;
    @JsonProperty("start_time")
    private String startTime;
    /**
     * status is free text from the server, with no fixed set of values checked here.
     */
    @JsonProperty("status")
    private String status;

    public int getReserveId() {
        return reserveId;
    }

    public void setReserveId(int reserveId) {
        this.reserveId = reserveId;
    }

    public String getReserveNo() {
        return reserveNo;
    }

    public void setReserveNo(String reserveNo) {
        this.reserveNo = reserveNo;
    }

    public String getBranchNameEn() {
        return branchNameEn;
    }

    public void setBranchNameEn(String branchNameEn) {
        this.branchNameEn = branchNameEn;
    }

    public String getBranchNameTh() {
        return branchNameTh;
    }

    public void setBranchNameTh(String branchNameTh) {
        this.branchNameTh = branchNameTh;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
