/*
 * Collects a JSON object with arbitrary keys into a list: Jackson passes each top-level entry to
 * setDynamicProperty, which keeps the entry's value map and drops its key.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomGalleryResponse {

    private List<Map<String, String>> galleryResponses = new ArrayList<>();

    public RoomGalleryResponse() {
    }

    public RoomGalleryResponse(List<Map<String, String>> galleryResponses) {
        this.galleryResponses = galleryResponses;
    }

    @JsonAnySetter
    public void setDynamicProperty(String name, Map<String, String> value) {
        // Appends entries in the order the parser reports them; because the name is discarded, an
        // entry cannot later be found by its key.
        galleryResponses.add(value);
    }


    public List<Map<String, String>> getGalleryResponses() {
        return galleryResponses;
    }

    public void setGalleryResponses(List<Map<String, String>> galleryResponses) {
        this.galleryResponses = galleryResponses;
    }
}
