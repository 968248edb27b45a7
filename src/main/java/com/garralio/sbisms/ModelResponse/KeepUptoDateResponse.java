/*
 * Holds a customer's profile as Jackson reads it from JSON. Each field is filled from the
 * snake_case key named on it, and keys that are not named are skipped. A key that is absent leaves
 * its field at its initial value, which is null for most fields. The getters and setters only pass
 * values through, so no field is checked, trimmed or converted.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The customer profile. last_name and email default to "" because the login
 * tests them with isEmpty().
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeepUptoDateResponse {

    @JsonProperty("cust_id")
    private String custId;
    @JsonProperty("username")
    private String username;
    @JsonProperty("first_name")
    private String firstName;
    /**
     * The "" default survives only when last_name is absent from the JSON. A key sent as JSON null
     * reaches setLastName and leaves null, as does calling the setter with null.
     */
    @JsonProperty("last_name")
    private String lastName = "";
    /**
     * Same rule as lastName: an explicit null for email replaces the "" default.
     */
    @JsonProperty("email")
    private String email = "";
    @JsonProperty("idcard")
    private String idCard;
    @JsonProperty("telephone")
    private String telephone;
    @JsonProperty("birthday")
    private String birthDay;
    @JsonProperty("asset_url")
    private String assetUrl;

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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

}
