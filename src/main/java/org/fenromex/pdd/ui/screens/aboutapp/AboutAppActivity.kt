/*
 * Shows the about-app screen inside ExamTheme and opens links the screen requests. A Hilt-provided
 * LinkViewModel exposes a url flow; each non-null UrlDestination is opened through
 * AppIntents.openLinkOrBrowser, and the back action finishes the activity.
 */
package org.fenromex.pdd.ui.screens.aboutapp

import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.AboutAppScreen
import app.core.AppIntents
import app.core.Destination
import app.core.ExamTheme
import app.core.LinkViewModel
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class AboutAppActivity : Hilt_AboutAppActivity() {

    override val screenName: String get() {
        return "about_app"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithCompatibleInsets {
            ExamTheme {
                val viewModel = hiltViewModel<LinkViewModel>()

                // The Unit key starts this collection once, when the composition is entered;
                // launchIn(this) ties it to the effect's scope, so it is cancelled when the
                // composition leaves.
                LaunchedEffect(Unit) {
                    viewModel.url.filterNotNull().onEach {
                        when (it) {
                            is Destination.UrlDestination -> AppIntents.openLinkOrBrowser(this@AboutAppActivity, it.url, "", "")
                            else -> Unit
                        }
                        // This runs for every non-null value, including destinations that are not
                        // UrlDestination and so open nothing.
                        viewModel.clearUrl()
                    }.launchIn(this)
                }

                AboutAppScreen(viewModel.urlHandler, onBackClick = {
                    finish()
                })
            }
        }
    }
}
