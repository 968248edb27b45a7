/*
 * Keeps the app's login, profile, push-registration and history values as key-value pairs in one
 * private SharedPreferences file. Each getter reads a key with a fixed default for when it is
 * missing, and each setter commits at once. The add methods extend a stored history string by
 * plain concatenation.
 */
package com.garralio.sbisms.Util;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("ALL")
public class Prefs {
    /**
     * Keys of the history entries that the add methods extend.
     */
    private static String MY_PREV_USERNAMES = "PrevUsername";
    private static String MY_PREV_PASSWORD = "PrevPasswords";
    private static String MY_PREV_TIMESTAMP = "PrevTimestamp";
    private static String MY_PREV_FIRSTNAME = "PrevFirstname";
    private static String MY_PREV_LASTNAME = "PrevLastname";
    private static String MY_PREV_EMAIL = "PrevEMAIL";
    private static String MY_USERNAME = "Username";
    private static String MY_PASSWORD = "Password";
    private static String MY_NAME = "Name";
    private static String MY_CUSTID = "CustId";
    private static String MY_PROFILE_IMAGE = "profileImage";
    /**
     * Registration id and the app version it was saved under, written together by GCMProvider.
     */
    private static String MY_GCM_ID = "gcmId";
    private static String MY_APP_VERSION = "appVersion";
    private static String MY_ONOFF_NOTIFICATION = "onoffNotification";

    /**
     * Every accessor opens the same private file named "myprefs" through this method.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    }

    public static String getUsername(Context context) {
        // Null is returned when no username has been saved; the other string getters follow the
        // same rule.
        String username = getPrefs(context).getString(MY_USERNAME, null);

        return username;
    }

    public static void setUsername(Context context, String value) {
        // commit writes synchronously on the calling thread before returning.
        getPrefs(context).edit().putString(MY_USERNAME, value).commit();
    }

    public static String getPassword(Context context) {
        String password = getPrefs(context).getString(MY_PASSWORD, null);

        return password;
    }

    public static void setPassword(Context context, String value) {
        getPrefs(context).edit().putString(MY_PASSWORD, value).commit();
    }

    public static String getName(Context context) {
        String name = getPrefs(context).getString(MY_NAME, null);

        return name;
    }

    public static void setName(Context context, String value) {
        getPrefs(context).edit().putString(MY_NAME, value).commit();
    }

    public static String getProfileImage(Context context) {
        String profileImage = getPrefs(context).getString(MY_PROFILE_IMAGE, null);

        return profileImage;
    }

    public static void setProfileImage(Context context, String value) {
        getPrefs(context).edit().putString(MY_PROFILE_IMAGE, value).commit();
    }

    public static String getCustId(Context context) {
        // Read by GCMProvider as the user id in its backend registration request.
        String custId = getPrefs(context).getString(MY_CUSTID, null);

        return custId;
    }

    public static void setCustId(Context context, String value) {
        getPrefs(context).edit().putString(MY_CUSTID, value).commit();
    }

    public static String getGCMId(Context context) {
        // Null until GCMProvider stores a registration id.
        String gcmId = getPrefs(context).getString(MY_GCM_ID, null);

        return gcmId;
    }

    public static void setGCMId(Context context, String value) {
        getPrefs(context).edit().putString(MY_GCM_ID, value).commit();
    }

    public static int getAppVersion(Context context) {
        // Integer.MIN_VALUE marks a version that was never saved, so GCMProvider's version
        // comparison fails and it registers again.
        int appVersion = getPrefs(context).getInt(MY_APP_VERSION, Integer.MIN_VALUE);

        return appVersion;
    }

    public static void setAppVersion(Context context, int value) {
        getPrefs(context).edit().putInt(MY_APP_VERSION, value).commit();
    }

    public static int getOnOffNotification(Context context) {
        // Defaults to 1 when never written; GCMProvider writes 0 after each backend registration
        // reply.
        int onoffNotification = getPrefs(context).getInt(MY_ONOFF_NOTIFICATION, 1);

        return onoffNotification;
    }

    public static void setOnOffNotification(Context context, int value) {
        getPrefs(context).edit().putInt(MY_ONOFF_NOTIFICATION, value).commit();
    }

    public static String getPrevUsernames(Context context) {
        String prevUsernames = getPrefs(context).getString(MY_PREV_USERNAMES, null);

        return prevUsernames;
    }

    public static void setPrevUsernames(Context context, String value) {
        getPrefs(context).edit().putString(MY_PREV_USERNAMES, value).commit();
    }

    /**
     * Appends with no separator: a stored "ann" plus "bob" becomes "annbob", so callers must add
     * any delimiter themselves; when nothing is stored the new value is saved alone.
     */
    public static void addPrevUsernames(Context context, String value) {
        if(getPrevUsernames(context) == null) {
            getPrefs(context).edit().putString(MY_PREV_USERNAMES, value).commit();
        } else {
            // The stored value is read a second time here, inside the put.
            getPrefs(context).edit().putString(MY_PREV_USERNAMES, getPrevUsernames(context) + value).commit();
        }
    }

    public static String getPrevPasswords(Context context) {
        String prevPassword = getPrefs(context).getString(MY_PREV_PASSWORD, null);

        return prevPassword;
    }

    public static void setPrevPasswords(Context context, String value) {
        getPrefs(context).edit().putString(MY_PREV_PASSWORD, value).commit();
    }

    /**
     * Same append rule as addPrevUsernames, applied to the previous-passwords entry.
     */
    public static void addPrevPasswords(Context context, String value) {
        if(getPrevPasswords(context) == null) {
            getPrefs(context).edit().putString(MY_PREV_PASSWORD, value).commit();
        } else {
            getPrefs(context).edit().putString(MY_PREV_PASSWORD, getPrevPasswords(context) + value).commit();
        }
    }

    public static String getPrevTimestamp(Context context) {
        String prevTimestamp = getPrefs(context).getString(MY_PREV_TIMESTAMP, null);

        return prevTimestamp;
    }

    public static void setPrevTimestamp(Context context, String value) {
        getPrefs(context).edit().putString(MY_PREV_TIMESTAMP, value).commit();
    }

    /**
     * Same append rule, for the timestamp history; the stored text is one concatenated string, not
     * a list.
     */
    public static void addPrevTimestamp(Context context, String value) {
        if(getPrevTimestamp(context) == null) {
            getPrefs(context).edit().putString(MY_PREV_TIMESTAMP, value).commit();
        } else {
            getPrefs(context).edit().putString(MY_PREV_TIMESTAMP, getPrevTimestamp(context) + value).commit();
        }
    }

    public static String getPrevFirstname(Context context) {
        String prevFirstname = getPrefs(context).getString(MY_PREV_FIRSTNAME, null);

        return prevFirstname;
    }

    public static void setPrevFirstname(Context context, String value) {
        getPrefs(context).edit().putString(MY_PREV_FIRSTNAME, value).commit();
    }

    /**
     * Same append rule, for the first-name history.
     */
    public static void addPrevFirstname(Context context, String value) {
        if(getPrevFirstname(context) == null) {
            getPrefs(context).edit().putString(MY_PREV_FIRSTNAME, value).commit();
        } else {
            getPrefs(context).edit().putString(MY_PREV_FIRSTNAME, getPrevFirstname(context) + value).commit();
        }
    }

    public static String getPrevLastname(Context context) {
        String prevLastname = getPrefs(context).getString(MY_PREV_LASTNAME, null);

        return prevLastname;
    }

    public static void setPrevLastname(Context context, String value) {
        getPrefs(context).edit().putString(MY_PREV_LASTNAME, value).commit();
    }

    /**
     * Same append rule, for the last-name history.
     */
    public static void addPrevLastname(Context context, String value) {
        if(getPrevLastname(context) == null) {
            getPrefs(context).edit().putString(MY_PREV_LASTNAME, value).commit();
        } else {
            getPrefs(context).edit().putString(MY_PREV_LASTNAME, getPrevLastname(context) + value).commit();
        }
    }

    public static String getPrevEmail(Context context) {
        String prevEmail = getPrefs(context).getString(MY_PREV_EMAIL, null);

        return prevEmail;
    }

    public static void setPrevEmail(Context context, String value) {
        getPrefs(context).edit().putString(MY_PREV_EMAIL, value).commit();
    }

    /**
     * Same append rule, for the email history; a null stored value is replaced by the new value
     * alone.
     */
    public static void addPrevEmail(Context context, String value) {
        if(getPrevEmail(context) == null) {
            getPrefs(context).edit().putString(MY_PREV_EMAIL, value).commit();
        } else {
            getPrefs(context).edit().putString(MY_PREV_EMAIL, getPrevEmail(context) + value).commit();
        }
    }
}
