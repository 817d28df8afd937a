/*
 * What initViewModels needs from the older buy screen: its two view models, the product types with
 * a default, and a callback for a bought product.
 */
package org.fenromex.pdd.ui.screens.buyexamnew

import app.core.BoughtProduct
import app.core.ProductType
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

/** The older buy screen as its set-up (initViewModels) drives it. */
interface BuyExamHost {
    val extraFrom: String
    val buyExamViewModel: BuyExamNewViewModel
    val productsViewModel: ProductsViewModel
    val defaultProductType: ProductType
    val productTypes: List<ProductType>

    fun sendEmailForHeadUnit()

    fun onProductBought(product: BoughtProduct)
}
