package org.fenromex.pdd.data.server

import java.util.TimeZone

/**
 * Where the user is, as far as the device tells without asking for a location: its time zone.
 */
object LocationInfo {
    fun isMoscow(): Boolean = TimeZone.getDefault().id == "Europe/Moscow"
}
