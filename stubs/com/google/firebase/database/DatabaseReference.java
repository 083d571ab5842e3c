// Stand-in for a Firebase database reference: a path into the in-process tree that reads and writes it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    static final Gson GSON = new Gson();
    /**
     * Push keys grow with time, so children sorted by key keep the order they were pushed in.
     */
    private static final AtomicLong sNextPushId = new AtomicLong(System.currentTimeMillis() * 1000);

    private final FirebaseDatabase mDatabase;
    private final List<String> mPath;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> path = new ArrayList<>(mPath);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) path.add(key);
        }
        return new DatabaseReference(mDatabase, path);
    }

    public DatabaseReference push() {
        return child("-" + Long.toString(sNextPushId.getAndIncrement(), 36));
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    /**
     * Stores the value as a JSON tree (objects through gson); null removes it.
     */
    public void setValue(Object value) {
        JsonElement element = value == null ? null : GSON.toJsonTree(value);
        synchronized (mDatabase) {
            if (mPath.isEmpty()) {
                mDatabase.tree = element;
                return;
            }
            if (!(mDatabase.tree instanceof JsonObject)) mDatabase.tree = new JsonObject();
            JsonObject node = (JsonObject) mDatabase.tree;
            for (String key : mPath.subList(0, mPath.size() - 1)) {
                if (!(node.get(key) instanceof JsonObject)) node.add(key, new JsonObject());
                node = (JsonObject) node.get(key);
            }
            if (element == null) node.remove(getKey());
            else node.add(getKey(), element);
        }
    }

    /**
     * Answers once, on the main looper, with the value at this path when it was asked for.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node;
        synchronized (mDatabase) {
            node = mDatabase.tree;
            for (String key : mPath) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
