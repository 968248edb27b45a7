/*
 * Jackson-mapped body holding branch, date, start and end time, customer, staff and creator fields
 * as Strings, plus a reserve_detail list of ReserveDetailRequest entries. Entries can be set as a
 * whole with setReserveDetail or appended one at a time with addReserveDetail. addReserveDetail
 * creates the list on first use.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown keys are skipped when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationCreateRequest {

    @JsonProperty("branch_id")
    private String branchId;
    /**
     * Date and times are plain Strings; their format is whatever the caller sets, with no parsing
     * here.
     */
    @JsonProperty("reserve_date")
    private String reserveDate;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("cust_id")
    private String custId;
    /**
     * staff_type and staff_id, like create_by_type and create_by, are independent Strings; nothing
     * here keeps a pair consistent.
     */
    @JsonProperty("staff_type")
    private String staffType;
    @JsonProperty("staff_id")
    private String staffId;
    @JsonProperty("create_by_type")
    private String createByType;
    @JsonProperty("create_by")
    private String createBy;
    /**
     * Null until setReserveDetail or the first addReserveDetail call.
     */
    @JsonProperty("reserve_detail")
    private List<ReserveDetailRequest> reserveDetailRequestList;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    public String getCreateByType() {
        return createByType;
    }

    public void setCreateByType(String createByType) {
        this.createByType = createByType;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * The accessor annotations repeat the field's reserve_detail key, so the getter, setter and
     * field all map to the same JSON property.
     */
    @JsonProperty("reserve_detail")
    public List<ReserveDetailRequest> getReserveDetail() {
        return reserveDetailRequestList;
    }

    @JsonProperty("reserve_detail")
    public void setReserveDetail(List<ReserveDetailRequest> reserveDetail) {
        this.reserveDetailRequestList = reserveDetail;
    }

    /**
     * Creates the list when it is null, so adding to a fresh request works; after setReserveDetail
     * the stored reference is that same list, and later adds go into it.
     */
    public void addReserveDetail(ReserveDetailRequest reserveDetailRequest) {
        if (reserveDetailRequestList == null)
            reserveDetailRequestList = new ArrayList<ReserveDetailRequest>();
        reserveDetailRequestList.add(reserveDetailRequest);
    }

}
