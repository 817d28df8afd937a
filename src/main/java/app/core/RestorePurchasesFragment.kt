/*
 * Shows a restore-purchases flow as a fragment whose Compose content sits inside a bottom sheet.
 * Callers go through start, which puts the analytics source into the arguments and sets the
 * success callback before adding the fragment. Close, dismiss and a successful restore all remove
 * the fragment. Success also invokes the callback and opens the success activity, while the
 * support action sends an email that includes the user id.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import org.fenromex.pdd.ui.screens.restorepurchases.RestorePurchasesSuccessActivity

class RestorePurchasesFragment(
) : Hilt_RestorePurchasesFragment() {

    /**
     * Must be assigned before openSupport runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userId: UserIdentity
    /**
     * Defaults to a no-op and is set only by start. A fragment instance created any other way
     * never notifies a caller.
     */
    private var onPurchasesRestored: () -> Unit = {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val arguments = arguments
        // A missing argument becomes an empty string.
        val analyticsFrom =
                arguments?.getString(ANALYTICS_FROM_KEY) ?: ""

        val composeView = ComposeView(requireActivity())
        composeView.setContent {
            ExamTheme {
                RestorePurchasesContent(analyticsFrom)
            }
        }
        return composeView
    }

    @Composable
    private fun RestorePurchasesContent(analyticsFrom: String) {
        bottomSheet(true, { dismissScreen() }) {
            RestoreDialogContent(analyticsFrom)
        }
    }

    @Composable
    private fun RestoreDialogContent(analyticsFrom: String) {
        RestoreNavigation(
                analyticsFrom,
                { dismissDialog() },
                { openSupport() },
                { success -> onRestoreResult(success) }
                )
    }

    private fun dismissScreen() {
        removeFragment(this)
    }

    private fun dismissDialog() {
        removeFragment(this)
    }

    private fun openSupport() {
        val activity = requireActivity()
        // userId is read here at click time, not when the view is created.
        AppIntents.sendSupportEmail(activity, "", userId.userId, -1)
    }

    // Closes this screen, notifies the caller and shows the success screen.
    private fun onRestoreResult(success: Boolean) {
        // A failed restore does nothing, and the sheet stays open.
        if (success) {
            removeFragment(this)
            onPurchasesRestored.invoke()
            val activity = requireActivity()
            startActivity(Intent(
                    activity,
                    RestorePurchasesSuccessActivity::class.java))
        }
    }

    companion object {
        fun start(
                activity: AppCompatActivity,
                analyticsFrom: String,
                onPurchasesRestored: () -> Unit
                ) {
            val fragment = RestorePurchasesFragment()
            fragment.onPurchasesRestored = onPurchasesRestored
            // The source travels in the arguments bundle, while the callback is a plain field that
            // is not part of those arguments.
            val args = bundleOf(
                    ANALYTICS_FROM_KEY to analyticsFrom
            )
            addFragment(
                    fragment,
                    activity,
                    args
            )
        }

        /**
         * Shared by start, which writes the value, and onCreateView, which reads it.
         */
        private const val ANALYTICS_FROM_KEY = "analytics_from"
    }
}
