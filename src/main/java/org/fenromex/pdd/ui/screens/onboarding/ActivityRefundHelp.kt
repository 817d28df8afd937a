/*
 * Shows the refund help content under a top bar whose title comes from a string resource. Its
 * close action finishes the activity and returns to whatever screen started it, such as
 * ActivityRefund on its help event.
 */
package org.fenromex.pdd.ui.screens.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.core.ExamTheme
import app.core.StringResources
import app.core.TopBar
import app.core.RefundHelpScreen
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityRefundHelp : ActivityScreenTrack() {

    override val screenName: String
        get() = "refund_help_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unlike ActivityRefund, no orientation lock is set here, so this screen rotates with the
        // device settings.
        setContentWithCompatibleInsets {
            ExamTheme(true) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val s = stringResource(id = StringResources.refundHelpTitle)
                    TopBar(s, onClose = { finish() })

                    RefundHelpScreen()
                }
            }
        }
    }

    companion object {
        /**
         * Takes no extras, so the screen needs no input from the caller.
         */
        fun start(act: Activity) {
            act.startActivity(Intent(act, ActivityRefundHelp::class.java))
        }
    }
}
