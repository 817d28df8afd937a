/*
 * A purchase-registration reply with a required error code and two optional lists, for
 * subscriptions and in-app items, mapped from JSON by Moshi and passable through a Parcel.
 * errorCode is written first by name, and each list follows as a presence int, a size and then
 * each element's own writeToParcel output. createFromParcel reads them back in that order,
 * rebuilding elements through each type's CREATOR.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RegisterPurchaseResponse(
    @Json(name = "error_code")
    val errorCode: PurchaseErrorCode,
    @Json(name = "subscriptions")
    val subscriptions: List<SubscriptionStatus>? = null,
    @Json(name = "inapps")
    val inapps: List<InAppStatus>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // errorCode is non-null, so it needs no presence flag; PurchaseErrorCode.valueOf throws on
        // read if the name is unknown.
        out.writeString(errorCode.name)
        if (subscriptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(subscriptions.size)
            // Elements are written inline rather than with writeParcelable, so no class name is
            // stored and the reader must already know the element type.
            subscriptions.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (inapps == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(inapps.size)
            inapps.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RegisterPurchaseResponse> {
        override fun createFromParcel(parcel: Parcel): RegisterPurchaseResponse {
            return RegisterPurchaseResponse(
                errorCode = PurchaseErrorCode.valueOf(parcel.readString()!!),
                subscriptions = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // repeat(size) calls createFromParcel exactly that many times, each call
                    // consuming one element's bytes.
                    ArrayList<SubscriptionStatus>(size).apply {
                        repeat(size){
                            add(SubscriptionStatus.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                inapps = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<InAppStatus>(size).apply {
                        repeat(size){
                            add(InAppStatus.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<out RegisterPurchaseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
