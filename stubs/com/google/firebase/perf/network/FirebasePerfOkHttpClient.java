// Stand-in for Firebase Performance Monitoring's OkHttp hook (com.google.firebase:firebase-perf), not served by Maven Central.
package com.google.firebase.perf.network;

import com.google.firebase.perf.FirebasePerformance;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Runs the call as given and records its URL, method, response code and duration in memory. */
public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        long start = System.currentTimeMillis();
        String url = call.request().url().toString();
        String method = call.request().method();
        try {
            Response response = call.execute();
            FirebasePerformance.getInstance().recordNetworkRequest(new FirebasePerformance.NetworkRequest(
                    url, method, response.code(), System.currentTimeMillis() - start));
            return response;
        } catch (IOException e) {
            FirebasePerformance.getInstance().recordNetworkRequest(new FirebasePerformance.NetworkRequest(
                    url, method, -1, System.currentTimeMillis() - start));
            throw e;
        }
    }
}
