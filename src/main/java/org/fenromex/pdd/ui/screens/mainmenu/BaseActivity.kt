/*
 * Gives the older main menu's subclasses a fixed screenName of main_menu and requires them to
 * supply the root frame.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import android.widget.FrameLayout
import org.fenromex.pdd.ui.activities.base.ExamActivity

/**
 * Base of the older main menu: the frame over its whole content ([getRootLayout]) is where its
 * popups are laid.
 */
abstract class BaseActivity : ExamActivity() {
    override val screenName: String = "main_menu"

    abstract fun getRootLayout(): FrameLayout
}
