/*
 * A single pass-through to RequestSigner.sign, which adds a new random nonce on every call, so two
 * builds for the same request differ.
 */
package app.core

/**
 * Builds the Authorization header of a prepared [ApiRequest]: its method, path and Date value
 * ([ApiRequest.nonce]) signed together with the serialized body by [RequestSigner].
 */
object RequestHeaders {
    fun build(request: ApiRequest, body: String): String =
        RequestSigner.sign(request.method, request.path, body, request.nonce)
}
