/*
 * Builds a local-time timestamp with a numeric zone offset and a signed authorization value.
 * buildAuthorization draws a fresh nonce per call and passes it with the request parts to
 * computeSignature. computeSignature joins those parts into a newline-separated string and runs it
 * through hmacSha256 with SECRET_KEY. The date is signed exactly as passed in.
 */
package app.core

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

object DeviceInfoProvider {

    fun getIsoTimestamp(): String {
        try {
            val now = Calendar.getInstance()

            // getOffset includes daylight saving, and integer division truncates toward zero,
            // e.g. -12600000 ms gives -3 hours.
            val offsetMillis = now.timeZone.getOffset(now.timeInMillis)
            val offsetHours = (offsetMillis / 1000 / 60 / 60)

            // The minutes after the hour offset are the zone offset's remaining minutes;
            // e.g. at 14:05:30 in a +02 zone the result ends "14:05:30+02:00".
            val minutesOfHour = Math.abs(offsetMillis / 1000 / 60 % 60)
            // The sign comes from offsetMillis rather than offsetHours, so a zone at minus thirty
            // minutes (-1800000 ms, offsetHours 0, minutes 30) still renders as "-00:30"; at
            // +19800000 ms it gives "+05:30".
            val offset = "%1\$02d".format(Math.abs(offsetHours))
                .let { if (offsetMillis >= 0) "+$it" else "-$it" }

            val date = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now.time)
            val time = SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now.time)

            return "%sT%s%s:%02d".format(date, time, offset, minutesOfHour)
        } catch (e: Exception) {
            // Any exception while reading the calendar or formatting yields an empty string
            // instead of propagating.
            return ""
        }
    }

    private const val SECRET_KEY = "HMAC_SECRET_PLACEHOLDER"

    fun buildAuthorization(
        httpMethod: String,
        methodPath: String,
        requestBody: String,
        date: String
    ): String {
        val nonce = UUID.randomUUID().toString()
        val signature = computeSignature(nonce, httpMethod, methodPath, date, requestBody)
        return "HMAC $nonce:$signature"
    }

    fun computeSignature(
        nonce: String,
        httpMethod: String,
        methodPath: String,
        date: String,
        requestBody: String
    ): String {
        // isBlank means a whitespace-only body also leaves the hash line empty, e.g.
        // "GET\n/path\n\n<date>\n<nonce>".
        val bodyHash = if (requestBody.isBlank()) {
            ""
        } else {
            sha256(requestBody).toBase64()
        }
        val canonicalRequest = "$httpMethod\n$methodPath\n$bodyHash\n$date\n$nonce"

        return canonicalRequest.hmacSha256(SECRET_KEY).toBase64()
    }
}
