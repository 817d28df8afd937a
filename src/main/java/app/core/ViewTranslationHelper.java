/*
 * Casts any object to ViewTranslationCallback; null passes through, and other types throw
 * ClassCastException.
 */
package app.core;

import android.view.translation.ViewTranslationCallback;

public abstract class ViewTranslationHelper {
    public static ViewTranslationCallback asCallback(Object callback) {
        return (ViewTranslationCallback) callback;
    }
}
