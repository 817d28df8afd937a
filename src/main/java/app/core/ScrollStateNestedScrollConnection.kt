package app.core

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/*
 * Consumes all scroll left over by the child, except a downward pull while
 * [scrollState] cannot scroll backward, of which it consumes nothing.
 */
class ScrollStateNestedScrollConnection(
    private val scrollState: ScrollState
) : NestedScrollConnection {

    /**
     * The parent takes the whole leftover, so nothing is passed further up, unless the content is
     * at its start and the leftover moves downward.
     */
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset = when {
        // At the start of the content, a downward leftover is returned unused, so outer handlers
        // such as pull-to-refresh can react to it.
        !scrollState.canScrollBackward && available.y > 0f -> Offset.Zero
        else -> available
    }

    /**
     * Nothing is taken before the child, so the child always scrolls first.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        Offset.Zero
}
