// Stand-in for the Firebase realtime database (nothing leaves this machine): one in-process JSON tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    /**
     * The whole tree; null while empty. Guarded by this instance.
     */
    JsonElement tree;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) sInstance = new FirebaseDatabase();
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }
}
