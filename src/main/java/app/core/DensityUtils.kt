/*
 * Small extension helpers for Android code: dp-to-pixel conversion, fixed-pattern date formatting
 * and parsing, view visibility and scale, cursor columns, MD5 or HMAC-MD5 hashing, hex output,
 * default preferences, asset text and toasts. The date helpers work in pairs: formatDate and
 * parseDate share the dd.MM.yyyy pattern, so a round trip drops the time of day. The DensityUtils
 * object at the end only forwards to these extensions for call-style use.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.BitmapFactory
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets.UTF_8
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

/**
 * Uses Resources.getSystem(), so the density is the device display's, not any Context's. At
 * density 2.5, 4f gives 10f.
 */
fun Float.dpToPx() : Float {
    return (this * Resources.getSystem().displayMetrics.density)
}

/**
 * The product is truncated toward zero, so 3 dp at density 1.5 gives 4.5 and then 4.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Property form of [Float.dpToPx], used in drawing code: `12f.px`. */
val Float.px: Float get() = dpToPx()

/** The property form of [dpToPx] for view code, e.g. `setPadding(16.dp, 8.dp, 16.dp, 16.dp)`. */
val Int.dp: Int get() = dpToPx()


fun Boolean.toAnswerValue() : String {
    return if (this) "yes" else "no"
}


/**
 * A hidden view becomes GONE by default, which frees its layout space. With makeGone false it
 * becomes INVISIBLE and keeps its space.
 */
fun View.setVisibility(isVisible: Boolean, makeGone: Boolean = true) {
    this.visibility = if (isVisible) View.VISIBLE else if(makeGone) View.GONE else View.INVISIBLE
}


/**
 * The duration is converted to milliseconds and added to the epoch time, so a negative duration
 * moves the date back.
 */
fun Date.addDuration(timeUnit: TimeUnit, duration: Long) = Date(this.time + timeUnit.toMillis(duration))


/**
 * Reads outWidth and outHeight, which BitmapFactory fills on a bounds-only decode. Call this after
 * that decode and before the real one; the result goes into inSampleSize. Example: 4000x3000 with
 * a 1000x750 request gives halves of 2000 and 1500. Those reach 1000x750 at a factor of 2, so the
 * value doubles to 4, then stops.
 */
fun BitmapFactory.Options.calculateInSampleSize(reqWidth: Int, reqHeight: Int) {
    // Raw height and width of image
    val (height: Int, width: Int) = outHeight to outWidth
    var inSampleSize = 1

    // An image already within both requested bounds keeps a factor of 1.
    if (height > reqHeight || width > reqWidth) {

        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2
        }
    }

    this.inSampleSize = inSampleSize
}

/**
 * Hours appear only when nonzero: 3725 gives "01:02:05" and 125 gives "02:05". Hours are not
 * capped at two digits.
 */
fun formatDuration(seconds: Long): String {
    val hrs = seconds / 3600
    val mins = (seconds % 3600) / 60
    val secs = seconds % 60
    return if (hrs > 0) String.format("%02d:%02d:%02d", hrs, mins, secs) else String.format("%02d:%02d", mins, secs)
}

/**
 * field is a Calendar constant such as Calendar.YEAR. It is read in the default time zone.
 */
fun Date.getCalendarField(field: Int): Int {
    val instance = Calendar.getInstance()
    instance.setTime(this)

    return instance.get(field)
}


/**
 * Formatting to dd.MM.yyyy and parsing back yields midnight of the same day in the default time
 * zone.
 */
val Date.dayWithoutTime: Date get() = formatDate().parseDate()


/**
 * name must be a column of the cursor's projection.
 */
fun Cursor.getIntColumn(name: String) = getInt(getColumnIndex(name))


/**
 * Same round trip as dayWithoutTime, returned as epoch milliseconds.
 */
fun Date.getStartOfDayInMillis(): Long = formatDate().parseDate().time


fun Cursor.getStringColumn(name: String) = getString(getColumnIndex(name))


/**
 * Takes the default zone's short name at this instant and keeps only non-letter characters, so
 * "GMT+03:00" becomes "+03:00". A name made only of letters yields an empty string.
 */
fun LocalDateTime.getUtcOffsetLabel(): String {
    return DateTimeZone.getDefault()
        .getShortName(toDateTime().millis)
        .filter { !it.isLetter() }
}

/**
 * Only UI_MODE_NIGHT_YES counts as dark, so an undefined night mode reads as light.
 */
fun Context.isDarkTheme(): Boolean {
    return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}


/**
 * Null or blank input returns false before the matcher runs, so the !! cannot throw.
 */
fun String?.isValidEmail() : Boolean = !this.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this!!).matches()

/**
 * Also true for the text "null" after trimming, such as " null ".
 */
fun String?.isBlankOrNull() = isNullOrBlank() || trim() == "null"


/**
 * A nonblank secret selects HMAC-MD5 keyed with the secret's UTF-8 bytes. Otherwise the plain MD5
 * digest is returned. Both results are 16 bytes; pass them to toHexString for 32 hex characters.
 */
fun String.md5Digest(secret: String? = null): ByteArray {
    return if (!secret.isNullOrBlank()) {
        "HmacMD5"
            .run {
                Mac.getInstance(this)
                    .apply { init(secret.toByteArray(UTF_8).run { SecretKeySpec(this, algorithm) }) }
                    .doFinal(this@md5Digest.toByteArray(UTF_8))
            }

    } else {
        "MD5"
            .run {
                MessageDigest.getInstance(this)
                    .digest(this@md5Digest.toByteArray())
            }
    }
}


/**
 * Looks up the first match, so with [a, b, a] the input a always yields b. The last element or an
 * absent value wraps to element 0, and an empty list throws from get(0).
 */
fun <T> List<T>.nextCyclic(current: T) : T {
    val indexOfCurrent = indexOf(current)

    return if(indexOfCurrent == -1 || indexOfCurrent == size - 1) get(0) else get(indexOfCurrent + 1)
}


inline val Context.defaultPrefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(this)
/**
 * The JvmName gives Java callers defaultPrefsOf. This avoids a clash with the getDefaultPrefs
 * getter compiled for defaultPrefs.
 */
@JvmName("defaultPrefsOf")
fun Context.getDefaultPrefs(): SharedPreferences = defaultPrefs


/**
 * use closes the reader even if readText throws. A missing asset makes open throw.
 */
fun AssetManager.readAssetText(fileName: String): String {
    return this
        .open(fileName)
        .bufferedReader(Charsets.UTF_8)
        .use { it.readText() }
}


/**
 * Both axes get the same factor around the view's pivot.
 */
fun View.setScale(scale: Float) {
    this.scaleX = scale
    this.scaleY = scale
}


fun Context.showToast(text: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, length).show()
}


/**
 * A new SimpleDateFormat is built on each call because instances are not thread-safe. Text that
 * doesn't match the pattern makes parse throw.
 */
fun String.parseDate(): Date = this
    .run { SimpleDateFormat("dd.MM.yyyy", Locale.US) }
    .parse(this)!!

/**
 * Locale.US keeps the output digits ASCII whatever the device locale.
 */
fun Date.formatDate(): String = this
    .run { SimpleDateFormat("dd.MM.yyyy", Locale.US) }
    .format(this)


/**
 * Each byte becomes two lowercase hex digits. Java's formatter treats a negative byte as unsigned,
 * so -1 gives "ff".
 */
fun ByteArray.toHexString() : String = joinToString("") { it.byteToHex() }

private fun Byte.byteToHex() = "%02x".format(this)


fun Boolean.toToggleValue(): String = if(this) "on" else "off"


/**
 * Call-style access to the helpers above (DensityUtils.dpToPx(4f), DensityUtils.showToast(ctx, text)).
 * Pixel sizes use the system display density; Int results truncate like [Int.dpToPx].
 */
object DensityUtils {
    /**
     * All five dp methods return the same result as the extensions above.
     */
    fun dpToPx(dp: Float): Float = dp.dpToPx()
    fun dpToPx(dp: Int): Int = dp.dpToPx()
    fun dpToPxInt(dp: Int): Int = dp.dpToPx()
    fun dp(dp: Int): Int = dp.dpToPx()
    fun applyDp(dp: Float): Float = dp.dpToPx()

    /** Tablets are devices whose smallest side is at least 600 dp. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isDarkTheme(context: Context): Boolean = context.isDarkTheme()

    /**
     * These three names return the same default preferences.
     */
    fun getDefaultPrefs(context: Context): SharedPreferences = context.defaultPrefs
    fun getPreferences(context: Context): SharedPreferences = context.defaultPrefs
    fun preferences(context: Context): SharedPreferences = context.defaultPrefs

    fun showToast(context: Context, text: String) = context.showToast(text)

    fun setVisible(view: View, isVisible: Boolean) = view.setVisibility(isVisible)

    /** Enabled follows visible; makeGone picks GONE over INVISIBLE when hidden. */
    fun setVisibleAndEnabled(view: View, isVisible: Boolean, makeGone: Boolean) {
        view.setVisibility(isVisible, makeGone)
        view.isEnabled = isVisible
    }

    /**
     * Writes the factor into options rather than returning it.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int) =
        options.calculateInSampleSize(reqWidth, reqHeight)

    /**
     * JvmStatic lets Java call this as a static method on DensityUtils. The other members need
     * INSTANCE from Java.
     */
    @JvmStatic
    fun readAssetText(assets: AssetManager, fileName: String): String = assets.readAssetText(fileName)
    fun readAsset(assets: AssetManager, fileName: String): String = assets.readAssetText(fileName)

    fun isValidEmail(email: String?): Boolean = email.isValidEmail()

    fun getUtcOffsetLabel(dateTime: LocalDateTime): String = dateTime.getUtcOffsetLabel()

    /**
     * field is a TimeUnit, not a Calendar field.
     */
    fun addDuration(now: Date, field: TimeUnit, duration: Long): Date = now.addDuration(field, duration)
    fun add(date: Date, field: TimeUnit, duration: Long): Date = date.addDuration(field, duration)
}
