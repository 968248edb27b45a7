/*
 * Jackson-mapped entry pairing an int room_id with an assets list of AssetsRequest items.
 */
package com.garralio.sbisms.ModelRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReserveDetailRequest {

    /**
     * An int, so an unset room id is 0 rather than null.
     */
    @JsonProperty("room_id")
    private int roomId;
    /**
     * Null until setAssetsRequest or the first addAsset call; addAsset creates it on demand.
     */
    @JsonProperty("assets")
    private List<AssetsRequest> assetsRequestList;


    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }


    /**
     * Annotated with the same assets key as the field, so both map to one property.
     */
    @JsonProperty("assets")
    public List<AssetsRequest> getAssetsRequest() {
        return assetsRequestList;
    }

    @JsonProperty("assets")
    public void setAssetsRequest(List<AssetsRequest> assetsRequest) {
        this.assetsRequestList = assetsRequest;
    }

    public void addAsset(AssetsRequest assetsRequest) {
        if (assetsRequestList == null)
            assetsRequestList = new ArrayList<AssetsRequest>();
        assetsRequestList.add(assetsRequest);
    }
}
