/*
 * Jackson-mapped body with four String fields sent as process_id, version, log_by and comment; no
 * field is validated or defaulted.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCommentRequest {

    @JsonProperty("process_id")
    private String processId;
    /**
     * The version travels as a String, so any numeric format is left to the caller.
     */
    @JsonProperty("version")
    private String version;
    @JsonProperty("log_by")
    private String logBy;
    @JsonProperty("comment")
    private String comment;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLogBy() {
        return logBy;
    }

    public void setLogBy(String logBy) {
        this.logBy = logBy;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
