/*
 * Computed from the exact string that is sent: the same JSON with other spacing or key order gives
 * a different value.
 */
package app.core

/**
 * The X-Auth header value the web store (RayStore) expects with a request: the Base64 SHA-256
 * digest of the request's JSON body, so the server can check the body arrived as it was sent.
 */
object BodyDecryptor {
    fun decrypt(body: String): String = sha256(body).toBase64()
}
