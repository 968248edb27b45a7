/*
 * Pairs a quotation's files object with its list of comments, reading each comment element as a
 * QuotationCommentResponse.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotationWithMessageResponse {


    /**
     * The key is files, plural, but it binds to one FileResponse object.
     */
    @JsonProperty("files")
    private FileResponse fileResponse;

    /**
     * Null, not empty, when the reply has no comments key, since the field has no initial value.
     */
    @JsonProperty("comments")
    private List<QuotationCommentResponse> quotationCommentResponseList;

    public FileResponse getFileResponse() {
        return fileResponse;
    }

    public void setFileResponse(FileResponse fileResponse) {
        this.fileResponse = fileResponse;
    }

    public List<QuotationCommentResponse> getQuotationCommentResponseList() {
        return quotationCommentResponseList;
    }

    public void setQuotationCommentResponseList(List<QuotationCommentResponse> quotationCommentResponseList) {
        this.quotationCommentResponseList = quotationCommentResponseList;
    }
}
