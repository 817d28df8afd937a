/*
 * Shows one bundled article in a Column that fills the screen above the navigation bar. TopBar
 * sits on top, and an embedded WebView takes the rest; the back action only reaches TopBar's
 * close.
 */
package app.core

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * One highway code article: the top bar with its title and the article page, [url] being the
 * page's file name among the bundled highway code pages (assets/httppages/pddhttp).
 */
@Composable
fun ArticleScreen(
    title: String,
    url: String,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
    ) {
        TopBar(title = title, onClose = onBackClick)
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // url is appended without checks, so it must be a path relative to that asset
                    // folder; "a.html" opens the file a.html there.
                    loadUrl("file:///android_asset/httppages/pddhttp/$url")
                }
            },
        )
    }
}
