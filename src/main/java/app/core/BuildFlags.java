package app.core;

import android.os.Build;

public abstract class BuildFlags {
    /** A test build lists the web store's products instead of the paywall's; this build is a release build. */
    public static boolean isTestBuild() {
        return false;
    }

    public static final int FLAG_MUTABLE = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;

    /** The build's switches, called as BuildFlags.Companion.x() (the older Kotlin companion's shape). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** A rules-book-only build opens the rules straight away; this build is the whole exam app. */
        public boolean isPddOnly() {
            return false;
        }

        /** Builds that identify a user by the device id sell nothing in-app; this build buys through Play billing. */
        public boolean shouldUseDeviceId() {
            return false;
        }
    }
}
