package app.core

/** Products the older purchase screens offer; [name] keys a product's status. */
sealed class ProductType(val name: String) {
    data object FullVersion : ProductType("FullVersion")
}
