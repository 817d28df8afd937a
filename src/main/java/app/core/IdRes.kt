package app.core

import org.fenromex.pdd.R

/** View ids, by the names the screens use. */
object IdRes {
    /** The frame a screen shows its current fragment in. */
    @JvmField val fragmentContainer: Int = R.id.fragmentContainer
}
