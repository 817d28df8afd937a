/*
 * Serializable tree node for highway code content; items nest child items, and every field but
 * name may be absent from input, defaulting to null.
 */
package org.fenromex.pdd.ui.screens.pdd.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class HighwayCodeItemInfo(
    val name: String,
    val imageName: String? = null,
    val items: List<HighwayCodeItemInfo>? = null,
    val fileName: String? = null,
    val description: String? = null,
)
