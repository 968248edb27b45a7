/*
 * Jackson-mapped body with a job id, four sat_ values and a suggestion, each a String sent under
 * its snake_case key.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in incoming JSON are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingRequest {

    @JsonProperty("job_id")
    private String jobId;
    /**
     * The sat_ values are Strings, so no range is enforced here; whatever text the caller sets is
     * sent.
     */
    @JsonProperty("sat_design")
    private String satDesign;
    @JsonProperty("sat_quality")
    private String satQuality;
    /**
     * The Java name is spelled satTimeing but the JSON key is sat_timing.
     */
    @JsonProperty("sat_timing")
    private String satTimeing;
    /**
     * Stored like the other scores, with no link to them; nothing here computes it.
     */
    @JsonProperty("sat_overall")
    private String satOverall;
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

    public String getSatDesign() {
        return satDesign;
    }

    public void setSatDesign(String satDesign) {
        this.satDesign = satDesign;
    }

    public String getSatQuality() {
        return satQuality;
    }

    public void setSatQuality(String satQuality) {
        this.satQuality = satQuality;
    }

    public String getSatTimeing() {
        return satTimeing;
    }

    public void setSatTimeing(String satTimeing) {
        this.satTimeing = satTimeing;
    }

    public String getSatOverall() {
        return satOverall;
    }

    public void setSatOverall(String satOverall) {
        this.satOverall = satOverall;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

}
