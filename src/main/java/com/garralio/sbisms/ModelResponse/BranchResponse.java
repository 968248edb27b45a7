/*
 * Jackson model of a branch read from JSON. Unknown keys are skipped, so extra server fields do
 * not break reading.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One branch: desc_en is its English name and desc its Thai name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchResponse {

    @JsonProperty("branch_id")
    private String branchId;
    @JsonProperty("desc_en")
    private String descEn;
    @JsonProperty("desc")
    private String desc;

    /**
     * Selection state kept only in the app: it starts false and changes only through setSelect.
     */
    @JsonIgnore
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
