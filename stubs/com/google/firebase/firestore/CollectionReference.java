// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served by Maven Central.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A collection of the in-memory store; documents keep their insertion order. */
public final class CollectionReference {
    private static final String AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    /** A reference to the document with this id (the document exists once it is set). */
    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        // The argument is used as the id exactly as given, neither split nor checked; the real SDK
        // parses it as a relative path and rejects one that names a collection.
        return new DocumentReference(firestore, path, documentPath);
    }

    /** Stores a map or a plain object as a new document with a generated 20-character id. */
    @NonNull
    public Task<DocumentReference> add(@NonNull Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(AUTO_ID_CHARS.charAt(RANDOM.nextInt(AUTO_ID_CHARS.length())));
        DocumentReference ref = document(id.toString());
        ref.write(DocumentSnapshot.toMap(data));
        return Tasks.forResult(ref);
    }

    /** All documents of the collection at the time of the call. */
    @NonNull
    public Task<QuerySnapshot> get() {
        // Documents come out in insertion order; Firestore sorts a query with no orderBy by
        // document id.
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (firestore) {
            Map<String, Map<String, Object>> docsById = firestore.collections.get(path);
            if (docsById != null) {
                for (Map.Entry<String, Map<String, Object>> e : docsById.entrySet()) {
                    docs.add(new QueryDocumentSnapshot(e.getKey(), new LinkedHashMap<>(e.getValue())));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }
}
