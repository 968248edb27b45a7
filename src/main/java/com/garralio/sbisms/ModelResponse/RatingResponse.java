/*
 * Unwraps the object under the rated key into the Rating type from the request package, so that
 * model serves both here and there; other keys are ignored.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garralio.sbisms.ModelRequest.Rating;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingResponse {

    @JsonProperty("rated")
    private Rating rated;

    public Rating getRated() {
        return rated;
    }

    public void setRated(Rating rated) {
        this.rated = rated;
    }
}
