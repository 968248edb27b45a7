/*
 * Binds only interior_name from a reply into a String; because unknown keys are ignored, every
 * other key in the object is dropped.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtraResponse {

    @JsonProperty("interior_name")
    private String interiorName;


    public String getInteriorName() {
        return interiorName;
    }

    public void setInteriorName(String interiorName) {
        this.interiorName = interiorName;
    }
}
