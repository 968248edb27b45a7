/*
 * Jackson body pairing a customer id with a reference type, both set by the constructor. The value
 * passed is not checked against the allowed types.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ref_type is RESERVE or JOB, the same values as the refType extra of a notification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastSeenRequest {

    @JsonProperty("cust_id")
    private String custId;
    @JsonProperty("ref_type")
    private String refType;

    public LastSeenRequest(String custId, String refType) {
        this.custId = custId;
        this.refType = refType;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

}
