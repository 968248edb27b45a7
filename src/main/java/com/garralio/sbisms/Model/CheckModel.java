/*
 * Plain holder in which every field starts null. All six fields have setters, but only timestamp
 * and the three profile fields have getters.
 */
package com.garralio.sbisms.Model;

/**
 * One previously used account, as remembered in the Prefs.Prev* lists. The timestamp is epoch
 * milliseconds as text.
 */
public class CheckModel {
    private String username;
    private String password;
    private String timestamp;
    private String firstname;
    private String lastname;
    private String email;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Because the value is text, callers must parse it before comparing or doing arithmetic on
     * times.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
