/*
 * Tracks at most one open dialog for an activity, which may be a View, a platform Dialog, a
 * DialogFragment or a ComposeDialog, and keeps a second one from opening while one shows. Each
 * show method runs its launch lambda in a main-thread coroutine and stores the result.
 * dismissDialog runs any stored callback first, then closes the dialog by its type. When
 * registered as a lifecycle observer with dismissOnStop set, an ON_STOP event closes the dialog
 * without running the callback.
 */
package org.fenromex.pdd.ui

import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.ComposeDialog
import app.core.gone
import app.core.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivityDialogsManager : LifecycleObserver {

    /**
     * Read only by onPauseListener; while false, a dialog stays open through ON_STOP.
     */
    var dismissOnStop = false
    /**
     * Cleared before it is invoked in dismissDialog, so a callback that calls dismissDialog again
     * does not run twice.
     */
    private var dismissCallback: (() -> Any?)? = null

    /*
    * dialog может быть:
     Fragment (любой, но могу закрыть только DialogFragment) - самый "правильный" диалог
     View - New dialog as mutable view
     Dialog - deprecated
     ComposeDialog - упрощенная обертка для работы из Composable
    * */
    private var dialog: Any? = null

    /**
     * A View counts as showing only while VISIBLE and a ComposeDialog by its shared flag; anything
     * else counts whenever it is non-null.
     */
    private fun isShowing(): Boolean = when (dialog) {
        is ComposeDialog -> ComposeDialog.isShown()
        is View -> (dialog as View).visibility == View.VISIBLE
        else -> dialog != null
    }

    fun dismissDialog(): Boolean {
        if (dialog == null) {
            return false
        }
        try {
            val callback = dismissCallback
            dismissCallback = null
            callback?.invoke()
            if (dialog is View) {
                (dialog as View).gone()
            }
            if (dialog is Dialog) {
                (dialog as Dialog).dismiss()
            }
            // A DialogFragment that is not visible is only forgotten and reports false, even
            // though the callback has already run.
            if (dialog is DialogFragment) {
                val d = dialog as DialogFragment
                if (d.isVisible) {
                    d.dismiss()
                } else {
                    dialog = null
                    return false
                }
            }
            dialog = null
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun showDialog(dialogLaunchCode: () -> Any?): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            if (isShowing()) {
                return@launch
            }
            // The lambda's return value becomes the tracked dialog; a null result leaves nothing
            // tracked.
            dialog = dialogLaunchCode.invoke()
        }
    }

    fun showDialogAndSetState(dialogLaunchCode: () -> Any?): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            if (isShowing()) {
                return@launch
            }
            dialog = dialogLaunchCode.invoke()
            // Only this variant sets the ComposeDialog shown flag that isShowing reads.
            if (dialog != null && dialog is ComposeDialog) {
                ComposeDialog.setShown(true)
            }
        }
    }

    fun showDialogWithCallback(
        dialogLaunchCode: () -> Any?,
        callback: (() -> Any?)?
    ): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            if (isShowing()) {
                return@launch
            }
            dialog = dialogLaunchCode.invoke()
            // Set after the launch code runs; passing null clears any earlier callback.
            dismissCallback = callback
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onPauseListener() {
        if (dismissOnStop) {
            if (dialog == null) {
                return
            }
            // For a View only the keyboard is hidden here; its visibility is left unchanged.
            if (dialog is View) {
                (dialog as View).hideKeyboard(false)
            }
            if (dialog is Dialog) {
                (dialog as Dialog).dismiss()
            }
            if (dialog is DialogFragment) {
                (dialog as DialogFragment).dismiss()
            }
            dialog = null
            // The callback is dropped without being invoked.
            dismissCallback = null
        }
    }
}
