package app.core

/**
 * The web store's e-mail requests (RayStoreEmailRepository talks to its server). Each call ends in
 * the server's answer or an [ApiError]; none throws.
 *
 * Kotlin form of the callers' service: the EmailVerificationService.java beside it is an
 * unrelated library copy of the same name and stays out of the build.
 */
interface EmailVerificationService {
    /** Asks for the web-store payment of [productId] for [email]; the answer is its payment page URL. */
    suspend fun sendVerificationEmail(
        userId: String,
        profileId: String,
        email: String,
        productId: Int,
        abTestId: String,
    ): RequestResult<String, ApiError>

    /** Sends a restore code to [email]. */
    suspend fun sendCode(email: String): RequestResult<Unit, ApiError>

    /** Checks the [code] the web store sent to [email]. */
    suspend fun verifyCode(email: String, code: String): RequestResult<RayStoreResponse, ApiError>
}
