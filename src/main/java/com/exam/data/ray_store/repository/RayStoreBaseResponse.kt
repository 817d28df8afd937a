/*
 * A concrete response holding only the shared status and error fields.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RayStoreBaseResponse(
    override val status: String,
    override val error: Error?,
) : RayStoreAbstractResponse()
