/*
 * Reads the cust_id and username of a registration reply as strings and ignores any other key.
 * Either field stays null when its key is missing, and the accessors store and return values
 * unchanged.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResponse {

    @JsonProperty("cust_id")
    private String custId;
    @JsonProperty("username")
    private String username;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
