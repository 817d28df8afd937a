// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served by Maven Central.
package com.google.firebase.perf

import com.google.firebase.Firebase

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
