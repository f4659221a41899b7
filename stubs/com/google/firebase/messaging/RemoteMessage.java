// Stand-in for the Firebase messaging SDK's push message: an optional notification part (title
// and body) and the data part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    /** Extras keys of a delivered push that make up its notification part; the rest is data. */
    public static final String EXTRA_NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    private final Map<String, String> data;
    private final Notification notification;

    /** A message with a notification part unless both title and body are null. */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<String, String>(data));
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** Builds the message that a push's extras carry, as keyed above. */
    @SuppressWarnings("deprecation")
    static RemoteMessage fromExtras(Bundle extras) {
        Map<String, String> data = new HashMap<String, String>();
        String title = null;
        String body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value == null) {
                    continue;
                }
                if (EXTRA_NOTIFICATION_TITLE.equals(key)) {
                    title = value.toString();
                } else if (EXTRA_NOTIFICATION_BODY.equals(key)) {
                    body = value.toString();
                } else {
                    data.put(key, value.toString());
                }
            }
        }
        return new RemoteMessage(data, title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
