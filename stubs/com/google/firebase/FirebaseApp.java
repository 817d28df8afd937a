// Stand-in for Firebase core (com.google.firebase:firebase-common), not served by Maven Central.
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The default Firebase app. On a device the SDK's start-up provider makes it before Application.onCreate;
 * Robolectric creates no manifest provider (robolectric#8461), so the stand-in makes it from the process's
 * application when it is first asked for. Without an application, getInstance throws IllegalStateException.
 */
public final class FirebaseApp {
    /**
     * Holds no FirebaseOptions, so there is no getOptions as in the library.
     */
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app on the first call; later calls return it unchanged. */
    @Nullable
    public static synchronized FirebaseApp initializeApp(@NonNull Context context) {
        // Always makes an app, whereas the library returns null when the resources hold no
        // Firebase options.
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app != null ? app : context);
        }
        return defaultApp;
    }

    @NonNull
    public static synchronized FirebaseApp getInstance() {
        Application process = ActivityThread.currentApplication();
        if (defaultApp == null && process != null) initializeApp(process);
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    @NonNull
    public Context getApplicationContext() {
        return applicationContext;
    }
}
