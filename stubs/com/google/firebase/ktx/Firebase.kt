// Stand-in for Firebase core KTX (com.google.firebase:firebase-common-ktx), not served by Maven Central.
package com.google.firebase.ktx

/** Receiver of the older KTX extension properties (`com.google.firebase.crashlytics.ktx.crashlytics`, ...). */
object Firebase
