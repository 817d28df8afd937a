package app.core;

import org.fenromex.pdd.R;

/**
 * Holds one drawable resource id, starting at R.drawable.ic_error. Because it is not final, any
 * code can replace it.
 */
public abstract class ImageResources {
    public static int iconRes = R.drawable.ic_error;
}
