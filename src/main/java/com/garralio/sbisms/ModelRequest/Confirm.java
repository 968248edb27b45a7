/*
 * Jackson-mapped body with three String fields serialized as sub_id, log_from and log_by; values
 * pass through unchecked.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown, extra keys in incoming JSON are ignored rather than causing a
 * deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Confirm {

    @JsonProperty("sub_id")
    private String subId;
    @JsonProperty("log_from")
    private String logFrom;
    @JsonProperty("log_by")
    private String logBy;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getLogBy() {
        return logBy;
    }

    public void setLogBy(String logBy) {
        this.logBy = logBy;
    }

}
