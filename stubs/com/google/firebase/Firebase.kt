// Stand-in for Firebase core (com.google.firebase:firebase-common), not served by Maven Central.
package com.google.firebase

/** Receiver of the Firebase Kotlin extension properties (`Firebase.crashlytics`, ...). */
object Firebase
