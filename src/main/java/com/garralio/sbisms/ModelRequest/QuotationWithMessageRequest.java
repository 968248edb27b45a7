/*
 * Jackson body naming a reference by id and type under ref_id and ref_type. Both are set through
 * setters and start null.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotationWithMessageRequest {

    @JsonProperty("ref_id")
    private String refId;
    @JsonProperty("ref_type")
    private String refType;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

}
