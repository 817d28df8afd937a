/*
 * send reads the licence status again on every call and passes it to Analytics.setPaid; nothing is
 * cached.
 */
package app.core

/** The user attributes the older main menu refreshes each time it shows: whether the user has paid. */
class AttributesSender(private val licenseManager: LicenseManager) {
    fun send() {
        Analytics.setPaid(licenseManager.licenseStatus())
    }
}
