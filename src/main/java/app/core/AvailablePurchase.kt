package app.core

/** A product on sale: its store id, term and the price as the store shows it. */
data class Product(val id: String, val type: ProductType, val price: String)

/** A product a buy screen offers; [isActive] when the user already holds it. */
data class AvailablePurchase(val product: Product, val isActive: Boolean = false)

/** The older buy screen's name for an offered product. */
typealias PurchaseOption = AvailablePurchase

/** The newer buy screen's state: the offered products, the chosen one and the last load error. */
data class BuyExamUiState(
    val purchases: List<AvailablePurchase>,
    val selectedPurchase: AvailablePurchase? = null,
    val errorMessage: String? = null,
)

/** The older buy screen's name for a bought product. */
typealias BoughtProduct = Product
