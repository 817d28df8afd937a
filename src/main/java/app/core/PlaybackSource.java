/*
 * Read-only contract for a playback source: a PlaybackConfig, a readiness flag and a raw List of
 * items.
 */
package app.core;

import java.util.List;

public interface PlaybackSource {

    PlaybackConfig getConfig();

    boolean isReady();

    List getItems();
}
