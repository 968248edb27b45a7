/*
 * Represents one comment on a quotation, linked back to its quotation, job and sub record by id
 * keys, and carrying the message together with creation details. Every value stays a String, ids
 * and create_date included, so no date parsing or number conversion happens during
 * deserialization, and a value in an unexpected format still loads. Instances arrive as the
 * elements of the comments list in QuotationWithMessageResponse.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotationCommentResponse {

    /**
     * Read from qmsg_id and left null if that key is absent, as is any field here.
     */
    @JsonProperty("qmsg_id")
    private String qmsgId;

    @JsonProperty("quotation_id")
    private String quotationId;

    @JsonProperty("job_id")
    private String jobId;

    @JsonProperty("sub_id")
    private String subId;

    @JsonProperty("message")
    private String message;

    @JsonProperty("create_by")
    private String createBy;

    @JsonProperty("create_from")
    private String createFrom;

    /**
     * Kept as raw text in whatever format the server sends; ordering comments by date needs
     * parsing by the caller, because string order need not match time order.
     */
    @JsonProperty("create_date")
    private String createDate;

    @JsonProperty("ref_id")
    private String refId;

    @JsonProperty("creator_name")
    private String creatorName;

    public String getQmsgId() {
        return qmsgId;
    }

    public void setQmsgId(String qmsgId) {
        this.qmsgId = qmsgId;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}
