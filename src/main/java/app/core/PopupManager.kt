/*
 * Queues popup factories and shows at most one popup at a time. Each add enqueues a thunk; if
 * nothing is showing, showNext pops thunks until one reports that it displayed something. Each
 * popup's end signal calls showNext again: fragment destroyed, dialog dismissed, or view removed
 * by back.
 */
package app.core

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.fenromex.pdd.ui.screens.mainmenu.BaseActivity

/**
 * The older main menu's start popups, shown one after another in the order they are added: a popup's
 * factory is asked once the one before is gone, and a null answer skips it. A view popup lies over the
 * screen's root frame until a back press takes it away.
 */
class PopupManager {
    private val pending = ArrayDeque<() -> Boolean>()
    private var host: BaseActivity? = null
    private var shownView: View? = null
    private var showing = false

    /** Ties the popups to the (re)created screen; the popups of a screen that is gone are dropped. */
    fun attach(activity: BaseActivity) {
        host = activity
        pending.clear()
        shownView = null
        // Resetting the flag lets the next add show at once instead of waiting for an end signal
        // that belonged to the old screen.
        showing = false
    }

    /** The factory shows its dialog fragment itself; the next popup follows when it is destroyed. */
    fun addDialogFragment(factory: () -> DialogFragment?) = add {
        val fragment = factory() ?: return@add false
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) showNext()
        })
        true
    }

    fun addDialog(factory: () -> Dialog?) = add {
        val dialog = factory() ?: return@add false
        dialog.setOnDismissListener { showNext() }
        dialog.show()
        true
    }

    fun addView(factory: () -> View?, onShown: () -> Unit) = add {
        val view = factory() ?: return@add false
        // With no attached activity, the view is discarded and the queue moves on, just as for a
        // null factory.
        val root = host?.getRootLayout() ?: return@add false
        root.addView(view)
        shownView = view
        onShown()
        true
    }

    /** True when a back press took a view popup away (the screen then stays). */
    fun handleBackPressed(): Boolean {
        val view = shownView ?: return false
        (view.parent as? ViewGroup)?.removeView(view)
        shownView = null
        showNext()
        return true
    }

    private fun add(show: () -> Boolean) {
        pending.addLast(show)
        if (!showing) showNext()
    }

    private fun showNext() {
        // Cleared first so that, if every remaining factory returns false, the manager is left
        // idle and the next add shows immediately.
        showing = false
        while (pending.isNotEmpty()) {
            if (pending.removeFirst()()) {
                showing = true
                return
            }
        }
    }
}
