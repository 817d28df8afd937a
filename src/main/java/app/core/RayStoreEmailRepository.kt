/*
 * Calls the server's email endpoints through RayStoreServerStorage for three steps: sending a
 * verification code, checking a code, and requesting a URL tied to a purchase. Each method builds
 * a serializable request, passes its JSON through BodyDecryptor.decrypt to make the authHeader
 * value, and sends the same request object as the body. Any exception during that call becomes
 * NetworkError. A successful HTTP response counts only when its status reads "ok"; a failed one is
 * mapped by parseError into CustomError or UnknownError.
 */
package app.core

import com.exam.data.billing.data.storage.raystore.RayStoreServerStorage
import com.exam.data.ray_store.repository.Error as ErrorResponse
import kotlinx.serialization.json.Json
import retrofit2.Response
import java.util.UUID

internal class RayStoreEmailRepository(
    private val storage: RayStoreServerStorage
) : EmailVerificationService {

    /**
     * One Json instance serves request encoding and error decoding; ignoreUnknownKeys lets error
     * bodies with extra fields still decode into ErrorResponse instead of falling to UnknownError.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    override suspend fun sendCode(email: String): RequestResult<Unit, ApiError> {
        val req = RayStoreRequestEmailVerificationByEmailRequest(
            email = email,
            language = when (FeatureFlags.region) {
                Region.Poland -> "pl"
                Region.Russia -> "ru"
                Region.UkAdi,
                Region.UkCd,
                Region.UkMoto,
                is Region.UnitedStates,
                Region.UnitedKingdom -> "en"
            },
            appName = when (FeatureFlags.region) {
                Region.Poland -> "Prawo Jazdy"
                Region.Russia -> "Экзамен ПДД"
                Region.UkAdi -> "ADI Driving Theory Test"
                Region.UkCd -> "LGV/PCV Driving Theory Test"
                Region.UkMoto -> "Motorcycle Theory Test"
                is Region.UnitedStates -> "DMV Driving Test"
                Region.UnitedKingdom -> "Driving Theory Test"
            }
        )
        // Only the request itself is treated as a network failure; response handling runs outside.
        val response = try {
            // The header value is derived from the same req that goes as the body, so both must
            // come from one request object.
            val urlField = BodyDecryptor.decrypt(json.encodeToString(RayStoreRequestEmailVerificationByEmailRequest.serializer(), req))
            storage.requestEmailVerificationByEmail(authHeader = urlField, body = req)
        } catch (_: Exception) {
            return RequestResult.Failure(ApiError.NetworkError)
        }
        return if (response.isSuccessful) {
            val body = response.body()
            // Status is lowercased then trimmed, so " OK " passes; a null body or any other status
            // gives UnknownError even on an HTTP 2xx.
            val ok = body?.status?.lowercase()?.trim() == "ok"
            if (ok) {
                RequestResult.Success(Unit)
            } else {
                RequestResult.Failure(ApiError.UnknownError)
            }
        } else {
            RequestResult.Failure(parseError(response))
        }
    }

    override suspend fun verifyCode(email: String, code: String): RequestResult<RayStoreVerifyEmailByCodeResponse, ApiError> {
        val req = RayStoreVerifyEmailByCodeRequest(email = email, code = code)
        val response = try {
            val urlField = BodyDecryptor.decrypt(json.encodeToString(RayStoreVerifyEmailByCodeRequest.serializer(), req))
            storage.verifyEmailByCode(authHeader = urlField, body = req)
        } catch (_: Exception) {
            return RequestResult.Failure(ApiError.NetworkError)
        }
        return if (response.isSuccessful) {
            val body = response.body()
            val ok = body?.status?.lowercase()?.trim() == "ok"
            // The repeated null check lets body be returned as a non-null value.
            if (ok && body != null) {
                RequestResult.Success(body)
            } else {
                RequestResult.Failure(ApiError.UnknownError)
            }
        } else {
            RequestResult.Failure(parseError(response))
        }
    }

    override suspend fun sendVerificationEmail(
        userId: String,
        profileId: String,
        email: String,
        productId: Int,
        abTestId: String,
    ): RequestResult<String, ApiError> {
        // The first eight characters of a random UUID string are its first hex group, e.g.
        // "3f2a9c1e"; a new value is made on each call.
        val op = UUID.randomUUID().toString().take(8)

        // Parameters are renamed on the way: profileId goes as deviceId, productId as purchaseId
        // and abTestId as variationId.
        val req = UrlRequest(
            email = email,
            app = "exam",
            purchaseId = productId,
            userId = userId,
            deviceId = profileId,
            variationId = abTestId,
            randomString = op
        )
        val response = try {
            val urlField = BodyDecryptor.decrypt(json.encodeToString(UrlRequest.serializer(), req))
            storage.getUrl(authHeader = urlField, body = req)
        } catch (_: Exception) {
            return RequestResult.Failure(ApiError.NetworkError)
        }
        return if (response.isSuccessful) {
            val body = response.body()
            val ok = body?.status?.lowercase()?.trim() == "ok"
            if (ok && body != null) {
                // Only the url field of the reply is handed back.
                RequestResult.Success(body.url)
            } else {
                RequestResult.Failure(ApiError.UnknownError)
            }
        } else {
            RequestResult.Failure(parseError(response))
        }
    }

    /**
     * Falls back to UnknownError when the error body is missing or blank, is not valid
     * ErrorResponse JSON, or carries a blank message; only a non-blank message becomes
     * CustomError.
     */
    fun parseError(response: Response<*>): ApiError {
        // OkHttp's error body can be read only once, so it is read a single time here.
        val body = response.errorBody()?.string()
        return if (!body.isNullOrBlank()) {
            val errorResponse = try {
                json.decodeFromString(ErrorResponse.serializer(), body)
            } catch (_: Exception) {
                null
            }
            val message = errorResponse?.message
            if (!message.isNullOrBlank()) {
                ApiError.CustomError(message)
            } else {
                ApiError.UnknownError
            }
        } else {
            ApiError.UnknownError
        }
    }
}
