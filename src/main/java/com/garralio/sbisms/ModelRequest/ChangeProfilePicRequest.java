/*
 * Jackson body linking a customer id to an asset key. It has no constructor, so both fields stay
 * null until their setters are called.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeProfilePicRequest {

    @JsonProperty("cust_id")
    private String custId;
    @JsonProperty("asset_key")
    private String assetKey;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

}
