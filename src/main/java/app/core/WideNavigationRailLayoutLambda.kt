/*
 * A placement callback object. It holds a size, a measure scope, the placeables both as a list and
 * through a mutable reference, a vertical arrangement and a state. When invoked with a placement
 * scope, it passes all of them to a Material3 WideNavigationRail layout helper.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.`WideNavigationRailKt$WideNavigationRailLayout$1$2`
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

class WideNavigationRailLayoutLambda(private val size: Int, private val measureScope: MeasureScope, private val placeablesRef: Ref.ObjectRef<List<Placeable>>, private val placeables: List<Placeable>, private val verticalArrangement: Arrangement.Vertical, private val state: State<*>) :
    (Placeable.PlacementScope) -> Unit {
    /**
     * The helper does all the placement work. This class only carries the values captured at
     * construction into that call.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) = `WideNavigationRailKt$WideNavigationRailLayout$1$2`.a(size, measureScope, placeablesRef, placeables, verticalArrangement, state, placementScope)
}
