/*
 * Wraps Firebase's callback-based token request as one suspending call.
 */
package app.core

import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks Firebase Messaging for the current push token; null when the request fails.
 */
class PushTokenFetcher {
    /**
     * Suspends until one of the listeners fires; a failure resumes with null instead of throwing.
     */
    suspend fun fetch(): String? = suspendCancellableCoroutine { cont ->
        Firebase.messaging.getToken()
            .addOnSuccessListener { token -> cont.resume(token) }
            .addOnFailureListener { cont.resume(null) }
    }
}
