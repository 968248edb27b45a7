/*
 * Reads rating_id, updated and complete from a rating reply, all as Strings, so whoever uses the
 * updated and complete values compares them as text.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Rated {
    @JsonProperty("rating_id")
    private String ratingId;
    /**
     * Only the raw text is kept; no conversion to a boolean or a count is done here.
     */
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
