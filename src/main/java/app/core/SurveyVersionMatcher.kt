/*
 * Splits the field at commas, trims each entry and drops empty ones. It matches if any entry is
 * "*", equals the version, or is a prefix of the version ending at a dot.
 */
package app.core

/**
 * Whether a survey's `android_version` targets the running app version. The field lists versions
 * separated by commas; an entry matches the same version or any version under it ("4.9" matches
 * "4.9.0.1", not "4.90"). A blank field or "*" targets every version.
 */
object SurveyVersionMatcher {
    fun matches(appVersion: String, androidVersion: String): Boolean {
        if (androidVersion.isBlank()) return true
        // A field of only commas, such as ",,", is not blank but leaves no entries, so it matches
        // nothing. "5.0, 4.9" against "4.9.2" matches on its second entry.
        return androidVersion.split(',').map { it.trim() }.filter { it.isNotEmpty() }.any { entry ->
            entry == "*" || appVersion == entry || appVersion.startsWith("$entry.")
        }
    }
}
