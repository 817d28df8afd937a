/*
 * Builds a fresh request on each call and sends it on the IO dispatcher. It then passes the reply
 * to exactly one of the three callbacks.
 */
package app.core

import android.content.Context
import com.exam.data.ray_store.repository.Error as ErrorResponse
import com.exam.data.ray_store.repository.RayStoreGetPurchasesResponse
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The web store's (RayStore) product list, read from its server (the client of [QuizQuestionSourceFactory]):
 * [getPurchases] answers on the main thread with the list, with the server's error ([onApiError]) or
 * with a network failure ([onError], which is also logged through onLogException).
 */
object RayStoreRepository {
    private val json = Json { ignoreUnknownKeys = true }

    fun getPurchases(
        context: Context,
        scope: CoroutineScope,
        onSucceed: (RayStoreGetPurchasesResponse) -> Unit,
        onApiError: (RetrofitRequestError) -> Unit,
        onError: (RetrofitRequestError) -> Unit,
        onLogException: (String, Throwable) -> Unit,
    ) {
        scope.launch(Dispatchers.Main) {
            // take(8) of a UUID string is its first group of eight hex digits, so randomString
            // varies from request to request.
            val request = RayStoreGetPurchasesRequest(app = "exam", randomString = UUID.randomUUID().toString().take(8))
            val response = try {
                withContext(Dispatchers.IO) {
                    // The request is sent twice over: as the object itself and as its JSON run
                    // through BodyDecryptor.decrypt.
                    QuizQuestionSourceFactory.provide().getPurchases(
                        BodyDecryptor.decrypt(json.encodeToString(RayStoreGetPurchasesRequest.serializer(), request)),
                        request,
                    )
                }
            } catch (e: Exception) {
                // Any exception from building or sending the call ends here. It is logged under
                // the tag raystore/get_purchases_list and reported as an error with no message.
                onLogException("raystore/get_purchases_list", e)
                onError(RetrofitRequestError(null))
                return@launch
            }
            val body = response.body()
            // All three conditions must hold. The status match ignores case and surrounding
            // spaces, so " OK " counts. An HTTP 200 reply with another status goes to onApiError
            // with code 200 and no message, since Retrofit gives no error body for a successful
            // response.
            if (response.isSuccessful && body != null && body.status.lowercase().trim() == "ok") {
                onSucceed(body)
            } else {
                val message = response.errorBody()?.string()
                    ?.let { runCatching { json.decodeFromString(ErrorResponse.serializer(), it).message }.getOrNull() }
                onApiError(RetrofitRequestError(message?.takeIf { it.isNotBlank() }, response.code()))
            }
        }
    }
}
