// Stand-in for Firebase Cloud Messaging's service, with no connection to Firebase.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public final void handleIntent(final Intent intent) {
        onMessageReceived(intent);
    }

    /** Overridden by an app's service to take each message. */
    public void onMessageReceived(final Intent intent) {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
