package app.core;

import android.os.Build;

public abstract class BuildFlags {
    public static final int FLAG_MUTABLE = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
