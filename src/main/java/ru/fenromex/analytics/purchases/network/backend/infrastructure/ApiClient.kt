/*
 * Assembles Retrofit services for the backend from a base URL, an OkHttp client builder, and
 * converter and call adapter factories. Interceptors from addAuthorization go onto the shared
 * client builder. createService then freezes that builder into a new client for each service, so
 * authorizations must be added first. A given callFactory replaces the built client entirely, and
 * then those interceptors are not used.
 */
package ru.fenromex.analytics.purchases.network.backend.infrastructure

import com.squareup.moshi.Moshi
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClient(
    private var baseUrl: String = defaultBasePath,
    private val okHttpClientBuilder: OkHttpClient.Builder? = null,
    private val serializerBuilder: Moshi.Builder = Serializer.moshiBuilder,
    private val callFactory: Call.Factory? = null,
    private val callAdapterFactories : List<CallAdapter.Factory> = listOf(),
    private val converterFactories : List<Converter.Factory> = listOf(
        ScalarsConverterFactory.create(), 
        MoshiConverterFactory.create(serializerBuilder.build())
    )
) {

    init {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so "x/api" becomes
        // "x/api/" here before retrofitBuilder first reads baseUrl.
        normalizeBaseUrl()
    }

    /**
     * A caller-supplied builder is used and changed in place by addAuthorization; the default
     * logging builder is created only when none is given.
     */
    private val clientBuilder by lazy {
        okHttpClientBuilder ?: defaultClientBuilder
    }

    private val defaultClientBuilder by lazy {
        OkHttpClient().newBuilder().apply {
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    // The logger field is read at each log message, so setLogger works even after
                    // services exist; while it is null, messages are dropped.
                    logger?.invoke(message)
                }
            })
            // BODY level logs headers and full request and response bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            addInterceptor(loggingInterceptor)
        }
    }

    private val retrofitBuilder by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .apply {
                callAdapterFactories.forEach { callAdapterFactory ->
                    addCallAdapterFactory(callAdapterFactory)
                }
            }
            .apply {
                converterFactories.forEach { converterFactory ->
                    addConverterFactory(converterFactory)
                }
            }
    }

    private val authorizations = mutableMapOf<String, Interceptor>()

    var logger : ((String) -> Unit)? = null

    /**
     * Names must be unique: a repeated name throws, and nothing is added for it.
     */
    fun addAuthorization(authName: String, authorization: Interceptor) = apply {
        if (authorizations.containsKey(authName)) {
            throw RuntimeException("auth name $authName already in api authorizations")
        }
        authorizations[authName] = authorization
        clientBuilder.addInterceptor(authorization)
    }

    fun setLogger(logger: (String) -> Unit): ApiClient = apply {
        this.logger = logger
    }

    fun <S> createService(serviceClass: Class<S>): S {
        // The client is built here from the builder's current state, so interceptors added later
        // reach only services created later.
        val usedClient = callFactory ?: clientBuilder.build()
        return retrofitBuilder.callFactory(usedClient).build().create(serviceClass)
    }

    private fun normalizeBaseUrl() {
        if(!baseUrl.endsWith("/")) baseUrl += "/"
    }

    companion object {
        @JvmStatic
        val baseUrlKey = "ru.fenromex.analytics.purchases.network.backend.baseUrl"

        @JvmStatic
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty(baseUrlKey, "https://backend.example")
        }
    }

}
