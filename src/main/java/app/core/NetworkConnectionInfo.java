/*
 * Value object pairing a network type with a mobile subtype, either of which may be null. It is
 * made directly or through the nested Builder. Equality and hashing compare both fields
 * null-safely, and equals accepts any NetworkInfo by reading its getters rather than its fields.
 */
package app.core;

public final class NetworkConnectionInfo extends NetworkInfo {
    public final NetworkInfo.NetworkType networkType;
    public final NetworkInfo.MobileSubtype mobileSubtype;

    @Override
    public NetworkInfo.NetworkType getNetworkType() {
        return this.networkType;
    }

    @Override
    public NetworkInfo.MobileSubtype getMobileSubtype() {
        return this.mobileSubtype;
    }

    public boolean equals(Object obj) {
        boolean z = false;
        if (obj == this) {
            return true;
        }
        if (obj instanceof NetworkInfo) {
            NetworkInfo networkInfo = (NetworkInfo) obj;
            // The network types must match first; if they differ, control falls through to return
            // false without checking the subtype.
            if (this.networkType != null ? this.networkType.equals(networkInfo.getNetworkType()) : networkInfo.getNetworkType() == null) {
                if (this.mobileSubtype == null) {
                    if (networkInfo.getMobileSubtype() == null) {
                        z = true;
                    }
                } else if (this.mobileSubtype.equals(networkInfo.getMobileSubtype())) {
                    z = true;
                }
                return z;
            }
        }
        return false;
    }

    public int hashCode() {
        // Combines both hashes using the multiplier 1000003, with null counting as 0, so two
        // instances holding equal fields produce equal hashes.
        return ((((this.networkType == null ? 0 : this.networkType.hashCode()) ^ 1000003) * 1000003) ^ (this.mobileSubtype == null ? 0 : this.mobileSubtype.hashCode()));
    }

    public String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }

    public NetworkConnectionInfo(NetworkInfo.NetworkType networkType2, NetworkInfo.MobileSubtype mobileSubtype2) {
        this.networkType = networkType2;
        this.mobileSubtype = mobileSubtype2;
    }

    /**
     * Mutable builder whose unset fields stay null; each build call creates a new instance from
     * the current values, so one builder can produce several results.
     */
    public static final class Builder extends NetworkInfo.NetworkInfoBuilder {
        public NetworkInfo.MobileSubtype mobileSubtype;
        public NetworkInfo.NetworkType networkType;

        @Override
        public NetworkInfo.NetworkInfoBuilder setMobileSubtype(NetworkInfo.MobileSubtype mobileSubtype2) {
            this.mobileSubtype = mobileSubtype2;
            return this;
        }

        @Override
        public NetworkInfo.NetworkInfoBuilder setNetworkType(NetworkInfo.NetworkType networkType2) {
            this.networkType = networkType2;
            return this;
        }

        @Override
        public NetworkInfo build() {
            return new NetworkConnectionInfo(this.networkType, this.mobileSubtype);
        }
    }
}
