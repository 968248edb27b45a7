/*
 * Jackson-mapped body carrying a device token and a mute setting as device_token and is_muted.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OnOffNotificationRequest {

    @JsonProperty("device_token")
    private String deviceToken;
    /**
     * Kept as a String, not a boolean, so the caller decides the exact text sent as is_muted.
     */
    @JsonProperty("is_muted")
    private String isMute;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getIsMute() {
        return isMute;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }
}
