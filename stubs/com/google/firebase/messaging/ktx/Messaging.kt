// Stand-in for Firebase Cloud Messaging KTX (com.google.firebase:firebase-messaging-ktx), not served by Maven Central.
package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
