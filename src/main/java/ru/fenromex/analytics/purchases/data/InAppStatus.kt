package ru.fenromex.analytics.purchases.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.fenromex.analytics.purchases.network.backend.models.Store

/**
 * A row of the InApps table; a primaryKey of 0 means not stored yet, so the insert lets SQLite
 * pick the key.
 */
@Entity(tableName = "InApps")
data class InAppStatus(
    @PrimaryKey(autoGenerate = true) override val primaryKey: Int = 0,
    override val statusJson: String? = null,
    override val alreadyOwned: Boolean = false,
    override var isLocalPurchase: Boolean = false,
    override val store: Store? = null,
    override val sku: String? = null,
    override var purchaseToken: String? = null,
    override val isEntitlementActive: Boolean = false,
    override val price: Long = 0L,
    override val currency: String? = null
) : PurchaseStatus()
