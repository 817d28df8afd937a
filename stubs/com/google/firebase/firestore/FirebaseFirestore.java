// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served by Maven Central.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory document store: collections of documents, each a map of fields. Nothing is sent to
 * a server. Like the real SDK, getInstance needs the default FirebaseApp (IllegalStateException
 * otherwise).
 */
public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /**
     * Lives only as long as the process, unlike the real SDK's on-disk cache.
     */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
