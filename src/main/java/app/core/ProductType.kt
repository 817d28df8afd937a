/*
 * A sealed set of purchasable products, each a singleton carrying its name. id and code are
 * recomputed on every read as that name in lower case, so Lifetime yields "lifetime".
 */
package app.core

/**
 * Products the older purchase screens offer; [name] keys a product's status. The full version is the
 * old store's one product; the others are the premium terms of the newer buy screens, [id] (also
 * [code]) naming them in analytics.
 */
sealed class ProductType(val name: String) {
    data object FullVersion : ProductType("FullVersion")
    data object Lifetime : ProductType("Lifetime")
    data object Year : ProductType("Year")
    data object HalfYear : ProductType("HalfYear")
    data object Month : ProductType("Month")
    data object Week : ProductType("Week")
    data object Trial : ProductType("Trial")

    val id: String get() = name.lowercase()
    val code: String get() = id
}
