/*
 * Maps the JSON key IdocNumber to one String; the annotation fixes that capitalised key, since the
 * getter alone would give Jackson the name idocNumber.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForgetPasswordResponse {

    @JsonProperty("IdocNumber")
    private String IdocNumber;

    public String getIdocNumber() {
        return IdocNumber;
    }

    public void setIdocNumber(String idocNumber) {
        IdocNumber = idocNumber;
    }
}
