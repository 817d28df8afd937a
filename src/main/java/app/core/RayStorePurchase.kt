package app.core

/** A product of the web store (RayStore) as its buy screen lists it. */
data class RayStorePurchase(
    val id: Int,
    val title: String,
    val description: String,
    val price: Float,
    val discount: Float?,
)
