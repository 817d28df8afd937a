/*
 * The fields are JvmField on an object, so Java code reads them as plain static fields, without
 * getters.
 */
package app.core

import org.fenromex.pdd.R

/** Animations of screen changes, by the names the screens use. */
object AnimRes {
    /** The next page slides in from the right. */
    @JvmField val enterAnimation: Int = R.anim.slide_rl
    @JvmField val exitAnimation: Int = R.anim.alpha_out_fast
}
