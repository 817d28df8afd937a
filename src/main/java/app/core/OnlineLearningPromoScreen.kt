/*
 * Draws a full-screen surface in the theme's MainBG colour. It holds a column with the top bar,
 * showing the title and close action, and then the promo text with 16dp padding.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/** The online-learning promo page: its title bar closes it through [onClose]. */
@Composable
fun OnlineLearningPromoScreen(onClose: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.MainBG) {
        Column {
            // onClose goes straight to TopBar, so this screen keeps no state of its own and the
            // caller decides what closing does.
            TopBar(title = stringResource(R.string.online_learning_promo_title), onClose = onClose)
            Text(stringResource(R.string.online_learning_promo_text), modifier = Modifier.padding(16.dp))
        }
    }
}
