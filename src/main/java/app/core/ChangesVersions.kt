/*
 * Counts the listed start codes that are not above the version code: 268 gives 0, and 269 or 300
 * give 1. Adding a code to the list adds a page.
 */
package app.core

/**
 * Which rule-changes page an app version carries: 0 for none, then one number per page. A page
 * starts with the version code listed for it and stays until the next one.
 */
object ChangesVersions {
    /** First version code of each page, in page order (page 1 comes with version 269). */
    private val firstVersionCodes = listOf(269)

    fun fromVersionCode(versionCode: Int): Int = firstVersionCodes.count { versionCode >= it }
}
