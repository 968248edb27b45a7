/*
 * Plain holder for one row, filled only through setters. Strings start null, the int fields start
 * at 0 and isSelect starts false, so a row without a set headerId reads as header 0. The fields
 * apply to either kind of row as type tells them apart; nothing here enforces which ones are set
 * for which kind.
 */
package com.garralio.sbisms.ModelResponse;

/**
 * One row of the interior step: a staff group header row or a suggested staff member. Built by
 * the app, never read from JSON.
 */
public class InteriorResponse {

    /**
     * Tells a header row from a staff row; the values used are not fixed in this class.
     */
    private String type;
    /**
     * Ties a row to its group header. It defaults to 0 when never set.
     */
    private int headerId;
    /**
     * Selection state in the app, changed only through setSelect.
     */
    private boolean isSelect;
    /**
     * An int, unlike the assetUrl String kept for the same row.
     */
    private int image;
    private String job;
    private String staffId;
    private String firstName;
    private String lastName;
    private String telephone;
    private String assetUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }
}
