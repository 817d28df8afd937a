/*
 * Writes every line to Android's Log, with one object serving all callers. Untagged methods use
 * the fixed tag and pick the level by method name, and the paywall helpers add a fixed text before
 * the error code. Tagged methods pass the caller's tag straight through. Logger2 is only another
 * name for this object.
 */
package app.core

import android.util.Log

/**
 * The app's log. Untagged calls go out under [TAG]; the tagged forms (used where a logger is
 * passed in as [Logger2]) keep their own tag.
 */
object Logger {
    private const val TAG = "ExamApp"

    /**
     * JvmStatic with JvmOverloads lets Java call Logger.log(message) or Logger.log(message,
     * throwable) without INSTANCE.
     */
    @JvmStatic
    @JvmOverloads
    fun log(message: String, throwable: Throwable? = null) {
        Log.i(TAG, message, throwable)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    /** The old screens reach the log through AppLog.instance or AppLog.logger(): this same object. */
    val instance: Logger get() = this

    fun logger(): Logger = this

    /**
     * The default argument has no JvmOverloads, so Java callers must pass the throwable, null
     * allowed.
     */
    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }

    /** Paywall failures, logged with the SDK's error code. */
    fun logPaywallLoadFailed(errorCode: String) {
        Log.e(TAG, "Paywall load failed: $errorCode")
    }

    fun logProductsLoadFailed(errorCode: String) {
        Log.e(TAG, "Paywall products load failed: $errorCode")
    }

    fun logPurchaseFailed(errorCode: String) {
        Log.e(TAG, "Purchase failed: $errorCode")
    }

    fun logRestoreFailed(from: String, errorCode: String) {
        Log.e(TAG, "Restore failed ($from): $errorCode")
    }

    fun logRenderingError(errorCode: String) {
        Log.e(TAG, "Paywall rendering error: $errorCode")
    }

    fun logRaystoreError(message: String) {
        Log.e(TAG, "RayStore error: $message")
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    /**
     * The throwable's message serves as the text, and its stack trace is logged with it.
     */
    fun error(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    // Tagged info and warning lines of the old billing client (BillingClientLifecycle).
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }
}

/** The logger handed to [DeviceIdProvider], VersionChecker and ABTest is this same [Logger]. */
typealias Logger2 = Logger
