package app.core

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The SHA-256 digest of the UTF-8 bytes of [text]. */
fun sha256(text: String): ByteArray =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))

/** HMAC-SHA256 of this string's UTF-8 bytes, keyed with the UTF-8 bytes of [secret]. */
fun String.hmacSha256(secret: String): ByteArray =
    Mac.getInstance("HmacSHA256")
        .apply { init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), algorithm)) }
        .doFinal(toByteArray(Charsets.UTF_8))

/** Standard Base64 on one line (no line breaks), as it goes into a header. */
fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
