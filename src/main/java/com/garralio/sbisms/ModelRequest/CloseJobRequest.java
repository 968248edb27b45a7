/*
 * Jackson-mapped request body with three String fields sent as cust_id, job_id and by.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloseJobRequest {

    @JsonProperty("cust_id")
    private String custId;
    @JsonProperty("job_id")
    private String jobId;
    /**
     * Serialized under the key by; the value's format is not checked here.
     */
    @JsonProperty("by")
    private String by;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

}
