/*
 * Builds the HMAC Authorization header: sign adds a random nonce and calls signature, which hashes
 * the body, joins the fields and keys the digest with the shared key.
 */
package app.core

import java.util.UUID

/**
 * Signs leaderboard requests. The Authorization header is "HMAC <nonce>:<signature>", where the
 * signature is the Base64 HMAC-MD5 ([md5Digest] with the shared secret) of the lines
 * method, path, Base64 MD5 of the body (empty for a blank body), date and nonce. The date is the
 * value sent in the Date header, so the server can recompute the signature from what it receives.
 */
object RequestSigner {
    /**
     * The server must hold the same key, or the signature it recomputes will not match.
     */
    private const val SECRET_KEY = "HMAC_SECRET_PLACEHOLDER"

    fun sign(method: String, path: String, body: String, date: String): String {
        // A fresh random nonce per call makes each header differ even for identical requests.
        val nonce = UUID.randomUUID().toString()
        return "HMAC $nonce:${signature(nonce, method, path, date, body)}"
    }

    /** The fields are joined by newlines in this fixed order; the server joins them the same way. */
    fun signature(nonce: String, method: String, path: String, date: String, body: String): String {
        // A blank body, including one of whitespace only, contributes an empty line rather than a
        // hash.
        val bodyHash = if (body.isBlank()) "" else body.md5Digest().toBase64()
        return "$method\n$path\n$bodyHash\n$date\n$nonce".md5Digest(SECRET_KEY).toBase64()
    }
}
