/*
 * Reads back the cust_id and device_token pair from a sign-out reply into Strings, using the same
 * key mapping as SignOutRequest; keys not declared here are ignored.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignOutResponse {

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
