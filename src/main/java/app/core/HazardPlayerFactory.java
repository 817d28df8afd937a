/*
 * Builds the hazard clip player by passing the Context to HazardModule.provideExoPlayer, adding
 * nothing of its own.
 */
package app.core;

import android.content.Context;
import androidx.media3.common.Player;

/**
 * Each call builds a new Player; scoping, where the graph wants it, comes from the provider that
 * wraps this call.
 */
public final class HazardPlayerFactory {
    private HazardPlayerFactory() {
    }

    public static Player provide(Context context) {
        return HazardModule.INSTANCE.provideExoPlayer(context);
    }
}
