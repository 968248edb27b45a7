/*
 * Jackson body for a message sent on a job. It maps six String fields to snake_case keys. Nothing
 * is set by a constructor, so fields left unset stay null.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendMessageRequest {

    @JsonProperty("job_id")
    private String jobId;
    /**
     * Sent as create_by.
     */
    @JsonProperty("create_by")
    private String createBy;
    /**
     * Sent as create_from. No allowed values are checked in this class.
     */
    @JsonProperty("create_from")
    private String createFrom;
    @JsonProperty("message")
    private String message;
    /**
     * Sent as sub_id, alongside job_id.
     */
    @JsonProperty("sub_id")
    private String subId;
    @JsonProperty("quotation_id")
    private String quotationId;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateFrom() {
        return createFrom;
    }

    public void setCreateFrom(String createFrom) {
        this.createFrom = createFrom;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

}
