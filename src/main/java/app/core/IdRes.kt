package app.core

import org.fenromex.pdd.R

/** Views looked up by id rather than through a binding class. */
object IdRes {
    val officesContainer: Int = R.id.officesContainer

    /** The frame a screen shows its current fragment in. */
    @JvmField val fragmentContainer: Int = R.id.fragmentContainer
}
