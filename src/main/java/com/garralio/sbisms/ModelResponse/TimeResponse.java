/*
 * Holds three lists read from the start, end and busy_flag keys, plus a select value kept only in
 * the app. Nothing here checks that the three lists have the same length.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeResponse {

    @JsonProperty("start")
    private List<String> startTime;

    @JsonProperty("end")
    private List<String> endTime;

    @JsonProperty("busy_flag")
    private List<Integer> busyFlag;

    @JsonIgnore
    private int select = -1;

    @JsonProperty("start")
    public List<String> getStartTime() {
        return startTime;
    }

    @JsonProperty("start")
    public void setStartTime(List<String> startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("end")
    public List<String> getEndTime() {
        return endTime;
    }

    @JsonProperty("end")
    public void setEndTime(List<String> endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("busy_flag")
    public List<Integer> getBusyFlag() {
        return busyFlag;
    }

    @JsonProperty("busy_flag")
    public void setBusyFlag(List<Integer> busyFlag) {
        this.busyFlag = busyFlag;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
