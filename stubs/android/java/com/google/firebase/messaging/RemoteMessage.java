// Stand-in for firebase-messaging (not kept): a push message as delivered in the extras of a MESSAGING_EVENT intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    static final String KEY_MESSAGE_ID = "google.message_id";
    static final String KEY_TITLE = "gcm.n.title";
    static final String KEY_BODY = "gcm.n.body";

    private final Bundle bundle;

    /** The extras of the delivered intent: the message id, the notification title/body and the data pairs. */
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    /** The data pairs: every string extra that is not part of the envelope or the notification. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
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
