package app.core

import org.fenromex.pdd.R

/** Views looked up by id rather than through a binding class. */
object IdRes {
    val officesContainer: Int = R.id.officesContainer
}
