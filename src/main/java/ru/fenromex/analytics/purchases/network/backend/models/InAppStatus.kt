/*
 * Back-end model of one in-app purchase. Moshi reads it from JSON, and it is passed between
 * Android components as a Parcel. writeToParcel and Creator share one hand-written format:
 * strings, an int for the boolean, a long price, enum names, then the optional store behind a
 * presence flag.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * In-app (one-time) purchase state as sent by the backend; the subscription-only fields of
 * SubscriptionStatus are absent. Parcelled by hand, like SubscriptionStatus, so list readers can
 * call CREATOR directly.
 */
data class InAppStatus(
    @Json(name = "sku") val sku: String,
    @Json(name = "purchase_token") val purchaseToken: String,
    @Json(name = "is_entitlement_active") val isEntitlementActive: Boolean = false,
    @Json(name = "price") val price: Long = 0L,
    @Json(name = "currency") val currency: String = "USD",
    @Json(name = "purchase_type") val purchaseType: Purchase = Purchase.Free,
    @Json(name = "store") val store: Store? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the read order in createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sku)
        out.writeString(purchaseToken)
        out.writeInt(if (isEntitlementActive) 1 else 0)
        out.writeLong(price)
        out.writeString(currency)
        // Enums travel by constant name, so renaming a Purchase or Store constant makes valueOf
        // fail on a parcel written before the rename.
        out.writeString(purchaseType.name)
        // A 0 or 1 flag comes before the optional store, and the name is written only when the
        // flag is 1.
        if (store == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(store.name)
        }
    }

    class Creator : Parcelable.Creator<InAppStatus> {
        override fun createFromParcel(parcel: Parcel): InAppStatus {
            // Reads the fields by position in write order. The !! calls hold because writeToParcel
            // writes none of these strings as null.
            return InAppStatus(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                Purchase.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Store.valueOf(
                    parcel.readString()!!
                )
            )
        }

        override fun newArray(size: Int): Array<InAppStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppStatus> = Creator()
    }
}
