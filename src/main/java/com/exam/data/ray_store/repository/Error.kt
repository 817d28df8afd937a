/*
 * A serializable code and message pair, used as a response's error field.
 */
package com.exam.data.ray_store.repository

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Error(
    val code: Int,
    val message: String,
)
