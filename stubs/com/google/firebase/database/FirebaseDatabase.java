/* Working replacement for the Firebase Realtime Database client (not served by a registry), members
 * as the app calls them: reads <firebase_database_url>/<path>.json over HTTP. */
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    /** The database named by the string resource firebase_database_url. */
    public static FirebaseDatabase getInstance() {
        Context context = FirebaseApp.context;
        int id = context.getResources().getIdentifier("firebase_database_url", "string",
                context.getPackageName());
        return new FirebaseDatabase(context.getString(id));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
