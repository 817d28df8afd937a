// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served by Maven Central.
package com.google.firebase.messaging

import com.google.firebase.Firebase

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
