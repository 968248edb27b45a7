/*
 * Reads the result of a revision action: a comment, several status values kept as Strings, and a
 * list of Query entries under the query key. Nothing here interprets the status values, so callers
 * read them as text and decide what each means.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Revision {

    @JsonProperty("comment")
    private String comment;

    @JsonProperty("complete")
    private String complete;

    @JsonProperty("is_job_revision_complete")
    private String isJobRevisionComplete;

    /**
     * Like complete and isJobRevisionComplete, this is the raw text from the reply, and callers
     * decide which values count as true.
     */
    @JsonProperty("is_job_status_change")
    private String isJobStatusChange;

    /**
     * Null, not an empty list, when the reply has no query key.
     */
    @JsonProperty("query")
    private List<Query> query;

    public List<Query> getQuery() {
        return query;
    }

    public void setQuery(List<Query> query) {
        this.query = query;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIsJobRevisionComplete() {
        return isJobRevisionComplete;
    }

    public void setIsJobRevisionComplete(String isJobRevisionComplete) {
        this.isJobRevisionComplete = isJobRevisionComplete;
    }

    public String getIsJobStatusChange() {
        return isJobStatusChange;
    }

    public void setIsJobStatusChange(String isJobStatusChange) {
        this.isJobStatusChange = isJobStatusChange;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }
}
