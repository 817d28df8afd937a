package app.core

/** The newer buy screens' name for a product's term ([ProductType]). */
typealias PurchaseType = ProductType
