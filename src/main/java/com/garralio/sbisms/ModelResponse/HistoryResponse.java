/*
 * Jackson reads one job with its nested rooms list. toHistoryModelList then flattens the job into
 * one HistoryModel per room, and each row copies the job's six fields plus that room's six fields.
 * A job with three rooms gives three rows that share a job number and differ in subId, in room
 * order. Unknown keys are skipped at both levels.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One design job of the customer with its rooms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryResponse {

    @JsonProperty("job_id")
    private String jobId;
    @JsonProperty("job_number")
    private String jobNumber;
    @JsonProperty("job_status")
    private String jobStatus;
    @JsonProperty("create_date")
    private String createDate;
    @JsonProperty("branch_name")
    private String branchName;
    @JsonProperty("staff_name")
    private String staffName;
    /**
     * Starts as an empty list, so a job read without a "rooms" key gives no rows rather than
     * failing in the loop.
     */
    @JsonProperty("rooms")
    private List<HistoryRoomResponse> historyRoomResponseList = new ArrayList<>();

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    /**
     * The getter and setter carry the same "rooms" key as the field, so Jackson treats all three
     * as one property.
     */
    @JsonProperty("rooms")
    public List<HistoryRoomResponse> getHistoryRoomResponseList() {
        return historyRoomResponseList;
    }

    @JsonProperty("rooms")
    public void setHistoryRoomResponseList(List<HistoryRoomResponse> rooms) {
        // Replaces the whole list, including any default, with what is passed.
        this.historyRoomResponseList = rooms;
    }

    /**
     * One row per room, each carrying the job's fields, in the order of the rooms.
     */
    public List<HistoryModel> toHistoryModelList() {
        // Builds a new list on each call, so callers can change it without touching the job.
        List<HistoryModel> historyModelList = new ArrayList<>();
        for (HistoryRoomResponse room : historyRoomResponseList) {
            // Passes this job with each room, so every row repeats the same job values.
            historyModelList.add(new HistoryModel(this, room));
        }
        return historyModelList;
    }

    /**
     * A room of a job as the history list shows it.
     */
    public static class HistoryModel {

        /**
         * Each field is copied once in the constructor, and no setters exist, so later changes to
         * the job or room objects do not reach the row.
         */
        private String jobId;
        private String jobNumber;
        private String jobStatus;
        private String createDate;
        private String branchName;
        private String staffName;
        /**
         * The room's id, which tells apart rows of the same job.
         */
        private String subId;
        private String roomType;
        private String subStatus;
        private String version;
        private String revisionImage;
        /**
         * Kept as the text the room gives; it is not turned into a boolean here.
         */
        private String canConfirmRevision;

        /**
         * The first six fields come from the job and the last six from the room.
         */
        public HistoryModel(HistoryResponse job, HistoryRoomResponse room) {
            jobId = job.getJobId();
            jobNumber = job.getJobNumber();
            jobStatus = job.getJobStatus();
            createDate = job.getCreateDate();
            branchName = job.getBranchName();
            staffName = job.getStaffName();
            subId = room.getSubId();
            roomType = room.getRoomType();
            subStatus = room.getSubStatus();
            version = room.getVersion();
            revisionImage = room.getRevisionImage();
            canConfirmRevision = room.getCanConfirmRevision();
        }

        public String getJobId() {
            return jobId;
        }

        public String getJobNumber() {
            return jobNumber;
        }

        public String getJobStatus() {
            return jobStatus;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getSubId() {
            return subId;
        }

        public String getRoomType() {
            return roomType;
        }

        public String getSubStatus() {
            return subStatus;
        }

        public String getVersion() {
            return version;
        }

        public String getRevisionImage() {
            return revisionImage;
        }

        public String getCanConfirmRevision() {
            return canConfirmRevision;
        }
    }

}
