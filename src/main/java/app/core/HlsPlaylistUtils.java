/*
 * Holds a playlist refresh hook that takes a tracker and a URI.
 */
package app.core;

import android.net.Uri;

import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;

public abstract class HlsPlaylistUtils {
    // No-op.
    public static void refreshPlaylist(HlsPlaylistTracker hlsPlaylistTracker, Uri uri) {
    }
}
