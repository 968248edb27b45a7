/*
 * One tracking row of a design version: process and sub ids, version, status, rating, whether a
 * rating can be given, and creation date, each read as a string from its key. No value is
 * converted, so the rating and the can_give_rating flag stay text, and a caller comparing them
 * must match the server's exact spelling. A missing key leaves null.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingResponse {

    @JsonProperty("process_id")
    private String processId;
    @JsonProperty("sub_id")
    private String subId;
    @JsonProperty("version")
    private String version;
    @JsonProperty("status")
    private String status;
    /**
     * rating is a string too, so a numeric score must be parsed by the reader before any
     * arithmetic.
     */
    @JsonProperty("rating")
    private String rating;
    @JsonProperty("can_give_rating")
    private String canGiveRating;
    @JsonProperty("create_date")
    private String createDate;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCanGiveRating() {
        return canGiveRating;
    }

    public void setCanGiveRating(String canGiveRating) {
        this.canGiveRating = canGiveRating;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
