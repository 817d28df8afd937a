/*
 * Keeps one CreationExtras reference and reads as invalid while it is null. setExtras replaces it
 * and clear drops it, which makes isInvalid true again.
 */
package app.core;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the creation extras of the activity that owns a retained component. The activity sets them
 * while the holder is invalid (no extras yet) and clears them when it is destroyed, so a new
 * activity instance after a configuration change supplies its own.
 */
public final class SavedStateHolder {
    private CreationExtras extras;

    public boolean isInvalid() {
        return extras == null;
    }

    /**
     * Replaces any earlier extras; passing null has the same effect as clear.
     */
    public void setExtras(CreationExtras extras) {
        this.extras = extras;
    }

    public void clear() {
        extras = null;
    }
}
