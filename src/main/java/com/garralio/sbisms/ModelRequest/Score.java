/*
 * Jackson-mapped body with eight String fields: job and sub ids, sat_ and val_ values and a
 * suggestion. Each is sent under its snake_case key, and unknown keys are ignored on read.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Score {

    @JsonProperty("job_id")
    private String jobId;
    @JsonProperty("sub_id")
    private String subId;
    @JsonProperty("sat_design")
    private String satDesign;
    /**
     * The Java name satTime differs from the key sat_timing; the annotation decides what is sent.
     */
    @JsonProperty("sat_timing")
    private String satTime;
    /**
     * val_plan_timing and val_buy_timing are Strings like the scores, so any format the caller
     * sets is passed through.
     */
    @JsonProperty("val_plan_timing")
    private String valPlanTiming;
    @JsonProperty("val_buy_timing")
    private String valBuyTiming;
    /**
     * The key is sat_intoverall, written as one word after sat_, while the field is satIntOverall.
     */
    @JsonProperty("sat_intoverall")
    private String satIntOverall;
    /**
     * Free text; null when never set.
     */
    @JsonProperty("suggestion")
    private String suggestion;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSatDesign() {
        return satDesign;
    }

    public void setSatDesign(String satDesign) {
        this.satDesign = satDesign;
    }

    public String getSatTime() {
        return satTime;
    }

    public void setSatTime(String satTime) {
        this.satTime = satTime;
    }

    public String getValPlanTiming() {
        return valPlanTiming;
    }

    public void setValPlanTiming(String valPlanTiming) {
        this.valPlanTiming = valPlanTiming;
    }

    public String getValBuyTiming() {
        return valBuyTiming;
    }

    public void setValBuyTiming(String valBuyTiming) {
        this.valBuyTiming = valBuyTiming;
    }

    public String getSatIntOverall() {
        return satIntOverall;
    }

    public void setSatIntOverall(String satIntOverall) {
        this.satIntOverall = satIntOverall;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

}
