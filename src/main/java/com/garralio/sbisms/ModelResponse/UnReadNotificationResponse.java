/*
 * Extends Response with two unread counts read from unread_count_reserve and unread_count_job; the
 * counts are Strings, so callers must parse them before doing arithmetic.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnReadNotificationResponse extends Response {

    @JsonProperty("unread_count_reserve")
    private String unreadCountReserve;

    @JsonProperty("unread_count_job")
    private String unreadCountJob;

    public String getUnreadCountReserve() {
        return unreadCountReserve;
    }

    /**
     * Stores the value unchanged, with no check that it holds digits.
     */
    public void setUnreadCountReserve(String unreadCountreserve) {
        this.unreadCountReserve = unreadCountreserve;
    }

    public String getUnreadCountJob() {
        return unreadCountJob;
    }

    public void setUnreadCountJob(String unreadCountJob) {
        this.unreadCountJob = unreadCountJob;
    }
}
