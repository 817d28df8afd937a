/*
 * Holds a referral-status reply that Moshi maps from JSON by the snake_case keys in each @Json
 * tag, and lets it travel through an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the twelve fields in the same order, because a Parcel stores no field names.
 * Nullable numbers, sale and displayType go out as a presence int (0 for null, 1 for a value)
 * followed by the value. Strings are written directly because Parcel strings carry null
 * themselves.
 */
package ru.fenromex.analytics.purchases.network.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ReferralStatusResponse (
    @Json(name = "premium_end_time")
    val premiumEndTime: Long? = 0L,
    @Json(name = "sale")
    val sale: Sale? = null,
    @Json(name = "invites")
    val invites: Long? = 0L,
    @Json(name = "rides")
    val rides: Long? = 0L,
    @Json(name = "invite")
    val invite: String? = "",
    @Json(name = "display_type")
    val displayType: DisplayType? = DisplayType.EMPTY,
    @Json(name = "marketing")
    val marketing: String? = "",
    @Json(name = "error_code")
    val errorCode: Long? = 0L,
    @Json(name = "error_message")
    val errorMessage: String? = "",
    @Json(name = "user_revenue")
    val userRevenue: Float? = null,
    @Json(name = "user_currency")
    val userCurrency: String? = null,
    @Json(name = "user_segment")
    val userSegment: String? = null,
) : Parcelable {
    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: premiumEndTime = 42 writes int 1 then long 42, while null writes only int 0 and
        // the reader skips its readLong.
        if (premiumEndTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(premiumEndTime)
        }
        if (sale == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // sale is stored as its name string and restored with Sale.valueOf, which throws if
            // that name no longer matches a constant.
            out.writeString(sale.name)
        }
        if (invites == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(invites)
        }
        if (rides == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(rides)
        }
        // invite has no presence flag, since writeString encodes null and readString returns it.
        out.writeString(invite)
        if (displayType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(displayType.name)
        }
        out.writeString(marketing)
        if (errorCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(errorCode)
        }
        out.writeString(errorMessage)
        if (userRevenue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(userRevenue)
        }
        out.writeString(userCurrency)
        out.writeString(userSegment)
    }

    companion object CREATOR : Parcelable.Creator<ReferralStatusResponse> {
        override fun createFromParcel(parcel: Parcel): ReferralStatusResponse {
            // Every argument is passed explicitly, so a null that was written stays null here
            // rather than falling back to constructor defaults such as 0L or DisplayType.EMPTY.
            // The reads happen in argument order, which must match writeToParcel step for step.
            return ReferralStatusResponse(
                premiumEndTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                sale = if (parcel.readInt() == 0) null else Sale.valueOf(parcel.readString()!!),
                invites = if (parcel.readInt() == 0) null else parcel.readLong(),
                rides = if (parcel.readInt() == 0) null else parcel.readLong(),
                invite = parcel.readString(),
                displayType = if (parcel.readInt() == 0) null else DisplayType.valueOf(parcel.readString()!!),
                marketing = parcel.readString(),
                errorCode = if (parcel.readInt() == 0) null else parcel.readLong(),
                errorMessage = parcel.readString(),
                userRevenue = if (parcel.readInt() == 0) null else parcel.readFloat(),
                userCurrency = parcel.readString(),
                userSegment = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<out ReferralStatusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
