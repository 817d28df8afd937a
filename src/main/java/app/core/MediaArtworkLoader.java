/*
 * Picks the source of a media item's artwork bitmap. Embedded artworkData is decoded first;
 * otherwise artworkUri is loaded; with neither, null is returned and no future is created.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.BitmapLoader;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class MediaArtworkLoader {
    public static ListenableFuture<Bitmap> loadArtwork(BitmapLoader bitmapLoader, MediaMetadata mediaMetadata) {
        byte[] artworkData = mediaMetadata.artworkData;
        if (artworkData != null) {
            // Embedded bytes win even when a URI is also set.
            return bitmapLoader.decodeBitmap(artworkData);
        }
        Uri uri = mediaMetadata.artworkUri;
        if (uri != null) {
            return bitmapLoader.loadBitmap(uri);
        }
        return null;
    }
}
