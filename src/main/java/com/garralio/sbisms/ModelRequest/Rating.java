/*
 * Jackson-mapped holder of three String fields under rating_id, updated and complete.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Rating {

    @JsonProperty("rating_id")
    private String ratingId;
    @JsonProperty("updated")
    private String updated;
    @JsonProperty("complete")
    private String complete;

    public String getRatingId() {
        return ratingId;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

}
