/*
 * Plain value of id, PushState type, title and text, compared by value.
 */
package app.core

import com.exam.data.services.push.PushState

data class LocalPush(
    val id: Int,
    val type: PushState,
    val title: String,
    val text: String,
)
