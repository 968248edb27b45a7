/*
 * Holds one room entry of a history listing as Jackson reads it. Every value, including the
 * ratings, flags and version, is kept as a String, with no parsing or checking here. Keys are
 * matched exactly as annotated, so roomRaing is filled only from a key spelled room_raing, and
 * keys not listed are skipped. Callers turn the strings into numbers or flags themselves.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryRoomResponse {

    @JsonProperty("sub_id")
    private String subId;

    @JsonProperty("tracking_number")
    private String trackingNumber;

    @JsonProperty("sub_status")
    private String subStatus;

    @JsonProperty("room_name")
    private String roomName;

    @JsonProperty("room_type")
    private String roomType;

    @JsonProperty("room_cancel_reason")
    private String roomCancelReason;

    @JsonProperty("room_raing")
    private String roomRaing;

    /**
     * Kept as a String flag whose values are whatever text the server sends, since nothing here
     * converts it.
     */
    @JsonProperty("can_confirm_revision")
    private String canConfirmRevision;

    @JsonProperty("revision_image")
    private String revisionImage;

    /**
     * Read from the key rating, separately from roomRaing; nothing here combines the two values.
     */
    @JsonProperty("rating")
    private String rating;

    /**
     * Null when the reply has no version key, as with every field of this class.
     */
    @JsonProperty("version")
    private String version;

    public String getRevisionImage() {
        return revisionImage;
    }

    public void setRevisionImage(String revisionImage) {
        this.revisionImage = revisionImage;
    }

    public String getCanConfirmRevision() {
        return canConfirmRevision;
    }

    public void setCanConfirmRevision(String canConfirmRevision) {
        this.canConfirmRevision = canConfirmRevision;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomRaing() {
        return roomRaing;
    }

    public void setRoomRaing(String roomRaing) {
        this.roomRaing = roomRaing;
    }

    public String getRoomCancelReason() {
        return roomCancelReason;
    }

    public void setRoomCancelReason(String roomCancelReason) {
        this.roomCancelReason = roomCancelReason;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
