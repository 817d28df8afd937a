// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics), not served by Maven Central.
package io.appmetrica.analytics;

import androidx.annotation.NonNull;

/** Activation settings: the API key and whether the SDK logs. */
public final class AppMetricaConfig {
    @NonNull
    public final String apiKey;
    public final boolean logs;

    private AppMetricaConfig(String apiKey, boolean logs) {
        this.apiKey = apiKey;
        this.logs = logs;
    }

    @NonNull
    public static Builder newConfigBuilder(@NonNull String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;
        private boolean logs;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        @NonNull
        public Builder withLogs() {
            logs = true;
            return this;
        }

        @NonNull
        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey, logs);
        }
    }
}
