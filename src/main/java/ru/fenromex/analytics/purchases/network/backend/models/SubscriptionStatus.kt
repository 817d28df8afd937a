/*
 * Carries one subscription's status as Moshi decodes it from snake_case JSON keys, with defaults
 * for keys left out, and flattens it into an Android Parcel by hand. writeToParcel and
 * Creator.createFromParcel form a pair that must keep the same field order. Booleans travel as
 * ints, enums travel as their constant names, and the nullable store travels behind a presence
 * flag.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class SubscriptionStatus(
    @Json(name = "sku") val sku: String,
    @Json(name = "purchase_token") val purchaseToken: String,
    @Json(name = "is_entitlement_active") val isEntitlementActive: Boolean = false,
    @Json(name = "will_renew") val willRenew: Boolean = false,
    @Json(name = "active_until_millisec") val activeUntilMillisec: Long = 0L,
    @Json(name = "is_free_trial") val isFreeTrial: Boolean = false,
    @Json(name = "is_grace_period") val isGracePeriod: Boolean = false,
    @Json(name = "is_account_hold") val isAccountHold: Boolean = false,
    @Json(name = "is_paused") val isPaused: Boolean = false,
    @Json(name = "auto_resume_time_millis") val autoResumeTimeMillis: Long = 0L,
    @Json(name = "price") val price: Long = 0L,
    @Json(name = "currency") val currency: String = "USD",
    @Json(name = "purchase_type") val purchaseType: Purchase = Purchase.Free,
    @Json(name = "store") val store: Store? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here must line up with the argument of the same position in createFromParcel, so
     * adding, removing or reordering a write on only one side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sku)
        out.writeString(purchaseToken)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        out.writeInt(if (isEntitlementActive) 1 else 0)
        out.writeInt(if (willRenew) 1 else 0)
        out.writeLong(activeUntilMillisec)
        out.writeInt(if (isFreeTrial) 1 else 0)
        out.writeInt(if (isGracePeriod) 1 else 0)
        out.writeInt(if (isAccountHold) 1 else 0)
        out.writeInt(if (isPaused) 1 else 0)
        out.writeLong(autoResumeTimeMillis)
        out.writeLong(price)
        out.writeString(currency)
        // Enums are stored by constant name, so renaming a Purchase or Store constant makes
        // valueOf throw when it reads an older parcel.
        out.writeString(purchaseType.name)
        // When store is null, only the 0 flag is written and no string follows; when it is
        // present, a 1 flag is followed by its name.
        if (store == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(store.name)
        }
    }

    class Creator : Parcelable.Creator<SubscriptionStatus> {
        override fun createFromParcel(parcel: Parcel): SubscriptionStatus {
            return SubscriptionStatus(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                Purchase.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Store.valueOf(
                    parcel.readString()!!
                )
            )
        }

        override fun newArray(size: Int): Array<SubscriptionStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionStatus> = Creator()
    }
}
