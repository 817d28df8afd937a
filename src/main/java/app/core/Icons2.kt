/*
 * Holds composable lambdas that show the close icon or the date-choosing box.
 */
package app.core

import androidx.compose.runtime.Composable

object Icons2 {
    val closeIconLambda: @Composable () -> Unit = { CloseIconLambda.content() }
    val boxLambda: @Composable () -> Unit = { ChooseDateBoxLambda.content() }
}
