/*
 * The common shape for responses: a status string and an error that may be null.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
abstract class RayStoreAbstractResponse {
    abstract val status: String
    abstract val error: Error?
}
