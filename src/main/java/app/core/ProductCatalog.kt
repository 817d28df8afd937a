package app.core

/** Store product ids of the older purchase screens. */
object ProductCatalog {
    object Skus {
        const val fullVersion = "full_version"
    }

    /** The store id of a product type. */
    fun sku(type: ProductType): String = when (type) {
        ProductType.FullVersion -> Skus.fullVersion
    }
}
