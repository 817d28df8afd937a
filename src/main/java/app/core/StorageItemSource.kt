/*
 * Returns at most the first five fines from the holder as top items.
 */
package app.core

class StorageItemSource(
    private val storage: FinesHolder
) : ItemSource {
    override fun getTopItems(): List<PatrolTestQuestion> {
        return storage.fines.toList().take(5)
    }
}
