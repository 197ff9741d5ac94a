/* Stand-in for the Firebase Realtime Database entry point, written for this project: every URL gives the same
 * in-memory database shared by the whole process (see DatabaseReference). */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
