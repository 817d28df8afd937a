/*
 * Creates FinesHolder storage from a context and wraps it as an ItemSource.
 */
package app.core

import android.content.Context

object StorageFactory {
    fun createStorage(ctx: Context) = FinesHolder(ctx)
    fun createRepository(storage: FinesHolder): ItemSource = StorageItemSource(storage)
}
