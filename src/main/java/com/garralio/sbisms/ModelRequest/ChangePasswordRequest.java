/*
 * Jackson body for a password change that sends the current and new password together with the
 * username. Unknown properties are skipped when reading.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordRequest {

    @JsonProperty("username")
    private String username;
    @JsonProperty("password")
    private String password;
    /**
     * Sent as new_password. The Java name differs from the key.
     */
    @JsonProperty("new_password")
    private String newPassword;

    /**
     * All three arguments are Strings, so the order is username, current password, then new
     * password, and a swap still compiles.
     */
    public ChangePasswordRequest(String username, String password, String newPassword) {
        this.username = username;
        this.password = password;
        this.newPassword = newPassword;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
