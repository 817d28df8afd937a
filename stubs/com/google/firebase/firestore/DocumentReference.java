// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served by Maven Central.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** One document of the in-memory store. */
public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getPath() {
        return collectionPath + "/" + id;
    }

    /** Replaces the document's fields with those of the map or plain object. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        write(DocumentSnapshot.toMap(data));
        // The task comes back already complete; the real SDK completes it only once the backend
        // acknowledges the write.
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Map<String, Object>> docs = firestore.collections.get(collectionPath);
            Map<String, Object> fields = docs == null ? null : docs.get(id);
            return Tasks.forResult(new DocumentSnapshot(id, fields == null ? null : new LinkedHashMap<>(fields)));
        }
    }

    void write(Map<String, Object> fields) {
        synchronized (firestore) {
            Map<String, Map<String, Object>> docs = firestore.collections.get(collectionPath);
            if (docs == null) {
                docs = new LinkedHashMap<>();
                firestore.collections.put(collectionPath, docs);
            }
            docs.put(id, fields);
        }
    }
}
