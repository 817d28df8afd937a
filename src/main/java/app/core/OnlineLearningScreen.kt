/*
 * Shows the promo title and text in a padded column. When the view model has a landing URL, it
 * adds a button that asks the view model to open that URL on the current activity.
 */
package app.core

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/** The online learning page: what it offers and a button to the school's page (shown when the config names one). */
@Composable
fun OnlineLearningScreen(viewModel: OnlineLearningViewModel) {
    // The composition must be hosted by an Activity; any other context fails this cast.
    val activity = LocalContext.current as Activity
    // The insets come first, so the 16dp padding is added inside the area kept clear of system
    // bars and cutouts.
    Column(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing).padding(16.dp)) {
        Text(stringResource(R.string.online_learning_promo_title), style = MaterialTheme.typography.h6)
        Text(stringResource(R.string.online_learning_promo_text), modifier = Modifier.padding(vertical = 12.dp))
        if (viewModel.landingUrl.isNotBlank()) {
            Button(onClick = { viewModel.openLanding(activity) }) { Text(stringResource(R.string.online_learning_open)) }
        }
    }
}
