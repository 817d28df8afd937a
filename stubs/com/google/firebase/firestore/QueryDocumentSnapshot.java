// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served by Maven Central.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

/** A document returned by a query: it always exists, so toObject never returns null. */
public final class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }

    @NonNull
    @Override
    public <T> T toObject(@NonNull Class<T> valueType) {
        return super.toObject(valueType);
    }
}
