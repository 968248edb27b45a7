/*
 * Reads can_change_status from a close-job reply into a String, kept as text rather than as a
 * boolean; extra JSON keys are ignored.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloseJobResponse {

    @JsonProperty("can_change_status")
    private String canChange;

    public String getCanChange() {
        return canChange;
    }

    public void setCanChange(String canChange) {
        this.canChange = canChange;
    }
}
