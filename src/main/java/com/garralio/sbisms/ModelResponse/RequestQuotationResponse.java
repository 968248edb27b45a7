/*
 * Reads the job_id and sales values returned after a quotation request, both as Strings; any other
 * keys are ignored.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestQuotationResponse {

    /**
     * Kept as text, so it is compared as a string and never as a number.
     */
    @JsonProperty("job_id")
    private String jobId;

    @JsonProperty("sales")
    private String sales;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
