// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served by Maven Central.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

import java.util.Map;

/** Readiness per mediation adapter class name. */
public final class InitializationStatus {
    /**
     * Values are plain Objects here, where the SDK's map holds AdapterStatus values.
     */
    private final Map<String, Object> adapterStatusMap;

    public InitializationStatus(@NonNull Map<String, Object> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    @NonNull
    public Map<String, Object> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
