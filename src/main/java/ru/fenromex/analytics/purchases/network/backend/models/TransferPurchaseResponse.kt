/*
 * A purchase-transfer reply carrying a required error code and optional subscription and in-app
 * status lists, which Moshi fills from JSON and which can cross a Parcel. writeToParcel emits the
 * error code name, then for each list a 0/1 presence int, its size and every element's inline
 * record. createFromParcel consumes the same sequence and rebuilds elements through the
 * SubscriptionStatus and InAppStatus CREATORs, so both methods must change together.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class TransferPurchaseResponse(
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
        // Stored by name with no presence flag, since errorCode cannot be null; reading it back
        // with valueOf throws for a name that is not a constant.
        out.writeString(errorCode.name)
        if (subscriptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(subscriptions.size)
            // Each element writes its own fields directly into this parcel, so no class name is
            // stored and the reader must know the element type.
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

    companion object CREATOR : Parcelable.Creator<TransferPurchaseResponse> {
        override fun createFromParcel(parcel: Parcel): TransferPurchaseResponse {
            return TransferPurchaseResponse(
                errorCode = PurchaseErrorCode.valueOf(parcel.readString()!!),
                subscriptions = if (parcel.readInt() == 0) null else {
                    val length = parcel.readInt()
                    ArrayList<SubscriptionStatus>(length).apply {
                        repeat(length){
                            val item = SubscriptionStatus.CREATOR.createFromParcel(parcel)
                            add(item)
                        }
                    }
                },
                inapps = if (parcel.readInt() == 0) null else {
                    val length = parcel.readInt()
                    // The list is sized to the stored length, and every createFromParcel call must
                    // consume exactly one element so that later fields stay aligned.
                    ArrayList<InAppStatus>(length).apply {
                        repeat(length){
                            val item = InAppStatus.CREATOR.createFromParcel(parcel)
                            add(item)
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<out TransferPurchaseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
