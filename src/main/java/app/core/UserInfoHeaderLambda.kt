/*
 * Shows the user info section built from the unchanged default data.
 */
package app.core

import androidx.compose.runtime.Composable

object UserInfoHeaderLambda {
    @Composable
    fun renderHeader() {
        UserInfoSection(UserInfoSource.default())
    }
}
