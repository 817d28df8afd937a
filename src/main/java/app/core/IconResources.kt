/*
 * Holds the drawable ids and the composable back arrow that several screens reuse. The arrow has a
 * null content description, so screen readers treat it as decorative.
 */
package app.core

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * Icons drawn the same way on several screens.
 */
object IconResources {
    /** The ticket filter's icon while online and while offline. */
    @JvmField val iconActive: Int = org.fenromex.pdd.R.drawable.ic_filter_active
    @JvmField val iconInactive: Int = org.fenromex.pdd.R.drawable.ic_filter_inactive

    /** The back arrow of a screen's top corner, in the theme's primary text colour. */
    @Composable
    fun backArrow() = Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = null,
        tint = MaterialTheme.colors.neutralPrimary,
    )
}
