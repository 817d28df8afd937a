// Stand-in for androidx.databinding:viewbinding (Google Maven only, not served by Maven Central).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated-style binding that holds a layout's views. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
