/*
 * Serializable URL reply; absent order or url keys decode to empty strings, next to the inherited
 * status and error.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class RayStoreGetUrlResponse(
    override var status: String = "",
    override val error: Error? = null,
    var order: String = "",
    var url: String = "",
) : RayStoreAbstractResponse()
