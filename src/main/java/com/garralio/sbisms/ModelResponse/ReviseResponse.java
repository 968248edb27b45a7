/*
 * Groups three lists read from one JSON object, each element mapped by its own model class:
 * TrackingResponse rows, PlanImageResponse urls and CommentResponse entries. A key that is absent
 * leaves its list null rather than empty, while an empty JSON array gives an empty list.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One version of a room's design: its tracking rows, plan images and comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReviseResponse {

    @JsonProperty("tracking")
    private List<TrackingResponse> trackingResponseList;

    @JsonProperty("plan_images")
    private List<PlanImageResponse> planImageResponseList;

    @JsonProperty("comments")
    private List<CommentResponse> commentResponseList;

    /**
     * The field and both accessors carry the same key name for each list, so Jackson treats them
     * as one property. A rename must change all three annotations together.
     */
    @JsonProperty("tracking")
    public List<TrackingResponse> getTrackingResponseList() {
        return trackingResponseList;
    }

    @JsonProperty("tracking")
    public void setTrackingResponseList(List<TrackingResponse> trackingResponseList) {
        this.trackingResponseList = trackingResponseList;
    }

    @JsonProperty("plan_images")
    public List<PlanImageResponse> getPlanImageResponseList() {
        return planImageResponseList;
    }

    @JsonProperty("plan_images")
    public void setPlanImageResponseList(List<PlanImageResponse> planImageResponseList) {
        this.planImageResponseList = planImageResponseList;
    }

    @JsonProperty("comments")
    public List<CommentResponse> getCommentResponseList() {
        return commentResponseList;
    }

    @JsonProperty("comments")
    public void setCommentResponseList(List<CommentResponse> commentResponseList) {
        this.commentResponseList = commentResponseList;
    }

}
