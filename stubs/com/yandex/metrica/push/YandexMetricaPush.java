// Stand-in for the older Yandex Metrica Push SDK (com.yandex.android:mobmetricapushlib), not served by Maven Central.
package com.yandex.metrica.push;

import android.content.Context;

import androidx.annotation.NonNull;

/** Remembers initialisation only; no push server is contacted. */
public final class YandexMetricaPush {
    private static boolean initialized;

    private YandexMetricaPush() {
    }

    public static synchronized void init(@NonNull Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
