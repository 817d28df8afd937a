/*
 * Holds the request body for a referral status check. Moshi maps each property to a snake_case
 * JSON key, and the Parcelable implementation lets the same object pass between Android
 * components. writeToParcel and createFromParcel must handle the fields in the same order with the
 * same encoding. Purchase and DeviceOs are written as their names and rebuilt with valueOf. The
 * four trailing nullable properties default to null, so callers may leave them out.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReferralStatusRequest(
    @Json(name = "user_purchase")
    val userPurchase: Purchase,
    @Json(name = "promo_code")
    val promoCode: String,
    @Json(name = "user_country")
    val userCountry: String,
    @Json(name = "user_language")
    val userLanguage: String,
    @Json(name = "device_os_version")
    val deviceOsVersion: Long,
    @Json(name = "device_tablet")
    val deviceTablet: Boolean,
    @Json(name = "device_model")
    val deviceModel: String,
    @Json(name = "device_manufacturer")
    val deviceManufacturer: String,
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
    @Json(name = "need_display_type")
    val needDisplayType: Boolean? = null,
    @Json(name = "token")
    val token: String? = null,
    @Json(name = "appsflyer_id")
    val appsflyerId: String? = null,
    @Json(name = "advertising_id")
    val advertisingId: String? = null
) : Parcelable {

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(userPurchase.name)
            writeString(promoCode)
            writeString(userCountry)
            writeString(userLanguage)
            writeLong(deviceOsVersion)
            // The Boolean is stored as an int, 1 for true and 0 for false. On reading, any nonzero
            // value counts as true.
            writeInt((if (deviceTablet) 1 else 0))
            writeString(deviceModel)
            writeString(deviceManufacturer)
            writeString(userId)
            writeString(deviceId)
            writeString(deviceOs.name)
            writeLong(appVersion)
            writeLong(timeZone)
            // Nullable flag: a presence marker, followed by the value only when present
            if (needDisplayType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, null writes a single 0, and false writes 1 then 0.
                writeInt((if (needDisplayType) 1 else 0))
            }
            // writeString accepts null, so these three optional strings need no presence marker,
            // and readString returns null for them.
            writeString(token)
            writeString(appsflyerId)
            writeString(advertisingId)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReferralStatusRequest> {
        override fun createFromParcel(parcel: Parcel): ReferralStatusRequest {
            return ReferralStatusRequest(
                Purchase.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                DeviceOs.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readLong(),
                if(parcel.readInt() != 0) (parcel.readInt() != 0) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Only allocates a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<ReferralStatusRequest?> {
            return arrayOfNulls(size)
        }
    }
}
