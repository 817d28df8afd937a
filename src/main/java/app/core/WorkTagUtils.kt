/*
 * Inserts one WorkTag row for each tag, linking it to the given work spec id through the supplied
 * WorkTagDao.
 */
package app.core

import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao

object WorkTagUtils {

    @JvmStatic
    fun insertWorkTags(workTagDao: WorkTagDao, id: String, tags: Set<String>) {
        // An empty set inserts nothing.
        for (tag in tags) {
            workTagDao.insert(WorkTag(tag = tag, workSpecId = id))
        }
    }

    // Delegates to insertWorkTags.
    @JvmStatic
    fun insertWorkTagsForward(workTagDao: WorkTagDao, id: String, tags: Set<String>) {
        insertWorkTags(workTagDao, id, tags)
    }
}
