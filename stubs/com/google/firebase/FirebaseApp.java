/* Working replacement for the Firebase Realtime Database client (not served by a registry), members
 * as the app calls them: reads <firebase_database_url>/<path>.json over HTTP. */
package com.google.firebase;

import android.content.Context;

/** The app's initialisation: keeps the application context, whose resources name the database. */
public class FirebaseApp {
    public static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }
}
