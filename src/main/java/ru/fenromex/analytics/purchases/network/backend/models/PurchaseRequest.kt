/*
 * Describes a purchase event both as a JSON body, using the Moshi field names, and as a Parcelable
 * that can be passed between Android components. writeToParcel writes the fields in constructor
 * order, and the Parcel constructor reads them back in that same order, so any field added or
 * moved must be changed in both places. Enums travel as their names and are rebuilt with valueOf.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PurchaseRequest(
    @Json(name = "name")
    val name: String,
    @Json(name = "purchase_type")
    val purchaseType: Purchase,
    @Json(name = "price")
    val price: Float,
    @Json(name = "currency")
    val currency: String,
    @Json(name = "sale")
    val sale: Sale,
    @Json(name = "data")
    val data: String,
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "device_os")
    val deviceOs: DeviceOs,
    @Json(name = "app_version")
    val appVersion: Long,
    @Json(name = "time_zone")
    val timeZone: Long,
    @Json(name = "event_from")
    val eventFrom: String? = null,
    @Json(name = "signature")
    val signature: String? = null,
    @Json(name = "session_id")
    val sessionId: Long? = -1,
    @Json(name = "token")
    val token: String? = null,
    @Json(name = "appsflyer_id")
    val appsflyerId: String? = null,
    @Json(name = "advertising_id")
    val advertisingId: String? = null
) : Parcelable {

    /**
     * Each non-null string is read with !!, so a parcel holding null in one of those positions
     * throws. An enum name that no longer exists makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Purchase.valueOf(parcel.readString()!!),
        parcel.readFloat(),
        parcel.readString()!!,
        Sale.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        DeviceOs.valueOf(parcel.readString()!!),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(purchaseType.name)
        out.writeFloat(price)
        out.writeString(currency)
        out.writeString(sale.name)
        out.writeString(data)
        out.writeString(userId)
        out.writeString(deviceId)
        out.writeString(deviceOs.name)
        out.writeLong(appVersion)
        out.writeLong(timeZone)
        out.writeString(eventFrom)
        out.writeString(signature)
        // A flag written before the value marks presence: 0 means null, and 1 means a long
        // follows. The default of -1 is therefore written as 1 and then -1, and it reads back as
        // -1 rather than null.
        if (sessionId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(sessionId)
        }
        out.writeString(token)
        out.writeString(appsflyerId)
        out.writeString(advertisingId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR, the name Android looks up to rebuild instances.
     * newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<PurchaseRequest> {
        override fun createFromParcel(parcel: Parcel): PurchaseRequest {
            return PurchaseRequest(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseRequest?> {
            return arrayOfNulls(size)
        }
    }
}
