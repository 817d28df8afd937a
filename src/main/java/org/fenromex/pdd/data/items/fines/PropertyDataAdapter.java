package org.fenromex.pdd.data.items.fines;

import android.content.Context;

/**
 * Looks up a fine property (docs/properties) by its letter.
 */
public class PropertyDataAdapter {

    /**
     * Reads the properties asset on every call; null when the asset cannot be read or no property
     * has this letter.
     */
    public static Property getProperty(Context context, char letter) {
        Property[] properties = Data.readProperties(context);
        if (properties == null) return null;
        for (Property property : properties) {
            if (property != null && property.letter != null && property.letter.length() == 1 && property.letter.charAt(0) == letter) {
                return property;
            }
        }
        return null;
    }
}
