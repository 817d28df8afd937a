/*
 * Both are plain Int resource ids taken from R and fixed when the object loads.
 */
package app.core

import org.fenromex.pdd.R

/**
 * Icons of the app's notifications: the status-bar icon and the app icon shown large.
 */
object AppResources {
    val smallIcon: Int = R.drawable.icn_statusbar
    val largeIcon: Int = R.drawable.about_app_icon
}
