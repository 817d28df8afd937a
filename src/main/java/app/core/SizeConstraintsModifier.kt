/*
 * Records the constraints each measure pass receives into observable state and exposes them as a
 * stream of sizes, while leaving layout unchanged.
 */
package app.core

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.core.ac3

class SizeConstraintsModifier : ValueSource2, LayoutModifier {
    /**
     * Holds SizeDefaults.zeroConstraints() until the first measure pass writes real constraints.
     */
    val constraints: MutableState2<Constraints> = StateFactory.create(SizeDefaults.zeroConstraints())

    override suspend fun collectConstraints(): Any? = ac3.A(ConstraintsFlow(constraints))

    // Emits the size for each constraints value that maps to one, skipping the rest.
    private class ConstraintsFlow(
        private val flow: Flow<Constraints>,
    ) : Flow<Size2?> {
        override suspend fun collect(collector: FlowCollector<Size2?>) = flow.collect(
            object : FlowCollector<Constraints> {
                override suspend fun emit(value: Constraints) {
                    val size = ConstraintsMapper.cast(value)
                    // Constraints that ConstraintsMapper.cast maps to null are dropped, so
                    // collectors only receive non-null sizes.
                    size?.let {
                        collector.emit(it)
                    }
                }
            },
        )
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // The qualified receiver is needed because the constraints parameter shadows the property.
        this@SizeConstraintsModifier.constraints.value = constraints
        val placeable = measurable.measure(constraints)
        // The child is measured with the incoming constraints and placed at the origin at its own
        // size, so this modifier adds no size or offset.
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
