// Stand-in for the push service (Google Cloud Messaging is not served by any registry and can't be reached here):
// register hands out a registration id, send delivers nothing.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        return "device-" + UUID.randomUUID();
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
    }
}
