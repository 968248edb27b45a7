/*
 * Holds the customer id and device token for a sign-out request, which Jackson maps to the JSON
 * keys cust_id and device_token; unknown keys in incoming JSON are skipped rather than causing a
 * failure.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignOutRequest {

    @JsonProperty("cust_id")
    private String custid;

    @JsonProperty("device_token")
    private String deviceToken;

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }



}
