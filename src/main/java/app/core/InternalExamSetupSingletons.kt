/*
 * Holds composable lambdas created once, so callers reuse the same instances: an empty header and
 * a full-screen box showing the exam setup screen.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Centralized access to reused composables
 */
internal object InternalExamSetupSingletons {
  val headerComposable: @Composable () -> Unit = { }
  val boxComposable: @Composable () -> Unit = {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(color = getMainBG(MaterialTheme.colors)),
      contentAlignment = Alignment.TopStart
    ) {
      // Uses default info and an empty back handler, so back presses here do nothing.
      InternalExamSetupScreen(
        info = InternalExamSetupInfo.getDefault(),
        onBackClick = { }
      )
    }
  }
}
