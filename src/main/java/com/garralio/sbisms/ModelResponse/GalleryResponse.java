/*
 * Jackson model of one gallery entry: name, style group, asset URL and an external link, all read
 * from snake_case keys. Unknown keys are skipped.
 */
package com.garralio.sbisms.ModelResponse;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One gallery picture; style names the gallery group it is listed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GalleryResponse {

    @JsonProperty("name")
    private String name;
    @JsonProperty("style")
    private String style;
    @JsonProperty("asset_url")
    private String assetUrl;
    /**
     * The field and its getter and setter keep the underscore name, so they match the JSON key
     * external_link.
     */
    @JsonProperty("external_link")
    private String external_link;

    /**
     * The loaded picture, kept by the adapter; not part of the JSON.
     */
    @JsonIgnore
    private Bitmap image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public String getExternal_link() {
        return external_link;
    }

    public void setExternal_link(String external_link) {
        this.external_link = external_link;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

}
