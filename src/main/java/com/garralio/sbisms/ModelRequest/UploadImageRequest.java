/*
 * Carries an image upload as three strings that Jackson maps to the JSON keys file, asset_type and
 * create_by, and ignores any other key when reading.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadImageRequest {

    /**
     * The file is held as a String, not as bytes, so its content must already be in a text form
     * when it is set here.
     */
    @JsonProperty("file")
    private String file;

    @JsonProperty("asset_type")
    private String assetType;

    @JsonProperty("create_by")
    private String createBy;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}
