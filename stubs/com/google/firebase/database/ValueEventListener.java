/* Working replacement for the Firebase Realtime Database client (not served by a registry), members
 * as the app calls them: reads <firebase_database_url>/<path>.json over HTTP. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
