// Stand-in for a Firebase data snapshot: a copy of one node of the in-process tree, mapped back to classes with gson.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSnapshot {
    private final JsonElement mValue;

    DataSnapshot(JsonElement value) {
        mValue = value;
    }

    /**
     * The child nodes in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JsonObject) {
            List<String> keys = new ArrayList<>(((JsonObject) mValue).keySet());
            Collections.sort(keys);
            for (String key : keys) children.add(new DataSnapshot(((JsonObject) mValue).get(key)));
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return mValue == null ? null : DatabaseReference.GSON.fromJson(mValue, valueType);
    }
}
