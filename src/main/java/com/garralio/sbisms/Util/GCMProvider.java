/*
 * Registers the device for push messages and reports the resulting token to the app's backend.
 * init checks for Google Play services, then either reuses a stored registration id saved under
 * the current app version or registers on a background task and stores the new id. In both cases
 * the id is sent to the backend through DataProvider on the UI thread, and the listener learns the
 * outcome. All state is static and shared across calls. The Context given to init is cast both to
 * OnRegisDeviceListener and, later, to Activity.
 */
package com.garralio.sbisms.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garralio.sbisms.ModelRequest.NotificationRegisterRequest;
import com.garralio.sbisms.ModelResponse.NotificationRegisterResponse;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("ALL")
public class GCMProvider {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";

    private static GoogleCloudMessaging gcm;
    /**
     * Source of upstream message ids; each send takes the next value, so ids run 1, 2, 3 within
     * the process.
     */
    private static AtomicInteger msgId = new AtomicInteger();

    /**
     * Context saved by init and reused by the background task, the backend call and storage; it is
     * cast to Activity before work is posted to the UI thread.
     */
    private static Context cont;
    /**
     * Last registration id; empty or null until a stored id is found or background registration
     * finishes.
     */
    private static String regid;
    private static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String TAG = "GCMProvider";

    /**
     * Recreated on each backend call and read by the posted Runnable when it runs, so a later call
     * replaces the instance an earlier Runnable will use.
     */
    private static DataProvider dataProvider;
    private static GCMProvider.OnRegisDeviceListener onRegisDeviceListener;

    public static String init(Context context, String cusId) {
        cont = context;
        // The cast throws ClassCastException unless the context implements OnRegisDeviceListener.
        onRegisDeviceListener = (GCMProvider.OnRegisDeviceListener) context;

        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(context);
            // Yields an empty string rather than null when no usable id is stored, so the isEmpty
            // check below covers both cases.
            regid = getRegistrationId(context);

            if (regid.isEmpty()) {
                // Registration runs asynchronously, so init returns before regid is filled and the
                // value returned on this path is still empty.
                registerInBackground(cusId);
            } else {
                // A reused id is still sent to the backend on every init call.
                sendRegistrationIdToBackend(regid, cusId, false);
            }

        } else {
            Toast.makeText(context, "Push notification verify fail", Toast.LENGTH_SHORT).show();
            if (onRegisDeviceListener != null)
                onRegisDeviceListener.OnRegisComplete("Push notification verify fail");
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

        return regid;
    }

    private static boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(cont);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;

    }

    private static String getRegistrationId(Context context) {
        String registrationId = Prefs.getGCMId(context);
        if (registrationId == null || registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // A stored id is only valid for the app version it was registered with
        int registeredVersion = Prefs.getAppVersion(context);
        int currentVersion = getAppVersion(context);
        // Prefs returns Integer.MIN_VALUE when no version was saved, so a missing version also
        // forces re-registration; an id saved under version 3 and read by version 4 is discarded.
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so the checked exception is rethrown as
            // unchecked instead of being handled.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static void registerInBackground(final String cusId) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String msg;
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(cont);
                    }
                    // gcm.register blocks on network I/O, which is why it runs in doInBackground.
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    // The backend call only posts a Runnable to the UI thread and returns, so
                    // storing the id locally does not wait for the server's reply.
                    sendRegistrationIdToBackend(regid, cusId, false);

                    // Saving the id together with the current version lets the next init skip
                    // registration until the app version changes.
                    storeRegistrationId(cont, regid);
                } catch (IOException ex) {
                    // The "Error :" prefix is the marker onPostExecute tests for.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Only failures are reported here; on success the listener is called from the
                // backend callback instead, so it hears once per attempt.
                if (o.toString().startsWith("Error :") && onRegisDeviceListener != null)
                    onRegisDeviceListener.OnRegisComplete(o.toString());
            }
        }.execute(null, null, null);
    }

    /**
     * Sends a fixed upstream message through GCM on a background task and toasts the result text;
     * gcm must already have been created by init.
     */
    private static void send() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String msg;
                try {
                    Bundle data = new Bundle();
                    data.putString("my_message", "Hello World");
                    data.putString("my_action",
                            "com.google.android.gcm.demo.app.ECHO_NOW");
                    String id = Integer.toString(msgId.incrementAndGet());
                    // Upstream messages are addressed to the sender id followed by the GCM host
                    // suffix.
                    gcm.send(SENDER_ID + "@gcm.googleapis.com", id, data);
                    msg = "Sent message";
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the UI thread, where the toast can be shown.
                Toast.makeText(cont, o.toString() + "\n", Toast.LENGTH_SHORT).show();
            }
        }.execute(null, null, null);
    }

    /**
     * Builds the registration request and sends it through DataProvider; isSync picks
     * getNotificationRegisterSync over getNotificationRegister. The user id in the request is read
     * from Prefs.
     */
    private static void sendRegistrationIdToBackend(String reqId, String cusId, boolean isSync) {
        dataProvider = new DataProvider();
        final NotificationRegisterRequest notificationRegisterRequest = new NotificationRegisterRequest();
        notificationRegisterRequest.setDeviceToken(reqId);
        notificationRegisterRequest.setDeviceType("ANDROID");
        notificationRegisterRequest.setUserId(Prefs.getCustId(cont));
        notificationRegisterRequest.setUserType("CUSTOMER");

        // Both branches hop to the UI thread because this method is also called from the
        // registration task's background thread.
        if (isSync) {
            ((Activity) cont).runOnUiThread(new Runnable() {
                public void run() {
                    dataProvider.getNotificationRegisterSync(
                            cont,
                            notificationRegisterRequest,
                            new DataProvider.OnGetNotificationRegisterListener() {
                                @Override
                                public void OnGetNotificationRegisterComplete(NotificationRegisterResponse notificationRegisterResponse, String error) {
                                    // The notification flag is set to 0 whether or not an error
                                    // came back, and the error text is then passed on to the
                                    // listener.
                                    Prefs.setOnOffNotification(cont, 0);
                                    if (onRegisDeviceListener != null)
                                        onRegisDeviceListener.OnRegisComplete(error);
                                }
                            });
                }
            });
        } else {
            ((Activity) cont).runOnUiThread(new Runnable() {
                public void run() {
                    dataProvider.getNotificationRegister(
                            cont,
                            notificationRegisterRequest,
                            new DataProvider.OnGetNotificationRegisterListener() {
                                @Override
                                public void OnGetNotificationRegisterComplete(NotificationRegisterResponse notificationRegisterResponse, String error) {
                                    Prefs.setOnOffNotification(cont, 0);
                                    if (onRegisDeviceListener != null)
                                        onRegisDeviceListener.OnRegisComplete(error);
                                }
                            });
                }
            });
        }
    }

    /**
     * Pairs the id with the version code it was obtained under, which getRegistrationId compares
     * on the next init.
     */
    private static void storeRegistrationId(Context context, String regId) {
        final int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        Prefs.setGCMId(cont, regId);
        Prefs.setAppVersion(cont, appVersion);
    }

    @SuppressWarnings({"EmptyMethod", "UnusedDeclaration"})
    public interface OnRegisDeviceListener {
        void OnRegisComplete(String error);
    }
}
