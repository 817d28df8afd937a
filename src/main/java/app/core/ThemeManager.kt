/*
 * Forwards theme reads and writes to NightMode and keeps one preview bitmap in a process-wide
 * field.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap

/**
 * Theme choice of the old appearance page, kept as [NightMode]'s setting; the preview is a picture
 * of the screen before a theme change, shown over the recreated page while it fades out.
 */
object ThemeManager {
    /**
     * Held only in memory by the singleton, so the bitmap stays alive until it is replaced or set
     * to null, and it is gone after a process restart.
     */
    private var preview: Bitmap? = null

    fun getTheme(ctx: Context): NightModeSetting = NightMode.getSetting(ctx)

    fun setTheme(ctx: Context, theme: NightModeSetting) = NightMode.setSetting(ctx, theme)

    fun getPreview(): Bitmap? = preview

    fun setPreview(bitmap: Bitmap?) {
        preview = bitmap
    }
}
