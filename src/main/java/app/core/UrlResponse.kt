/*
 * A serializable response with status, order and url strings, each defaulting to empty when
 * missing from the input. It is a RayStoreResponse with a fixed serial name for polymorphic
 * encoding. Its value equality covers all three fields.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreGetUrlResponse")
class UrlResponse(
    @SerialName("status")
    override val status: String = "",
    @SerialName("order")
    val order: String = "",
    @SerialName("url")
    val url: String = ""
) : RayStoreResponse() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlResponse) return false

        if (status != other.status) return false
        if (order != other.order) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Folds the field hashes in the order equals compares them: 31 * (31 * h(status) + h(order)) +
     * h(url), so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "RayStoreGetUrlResponse(status=$status, order=$order, url=$url)"
    }
}
