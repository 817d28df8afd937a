/*
 * Decides how an image request is loaded. createOptions picks the bitmap config, scale, disk cache
 * policy and RGB_565 allowance from the request and the target size. The other methods build error
 * results and lifecycle-bound targets. Hardware checks use isHardware and the connectivity built
 * from source. isConfigValid and createTarget call request.disallowHardware(), so they change the
 * request they are given.
 */
package app.core

import android.graphics.Bitmap
import coil.request.NullRequestDataException

/**
 * Builds [Options], error results and targets for an [ImageRequest].
 */
internal class RequestOptionsFactory(
    internal val memoryCache: ComponentContext,
    internal val bitmapPool: BitmapPool,
    source: ScoreSource,
) {

    private val connectivity = createConnectivity(source)
    /**
     * Returns true for any non-hardware config. A hardware config also needs connectivity to
     * report connected.
     */
    internal fun shouldFetch(options: Options): Boolean {
        return !isHardware(options.config) || connectivity.isConnected
    }

    /**
     * A NullRequestDataException shows the fallback drawable, or the error drawable when no
     * fallback is set. Other failures show the error drawable.
     */
    internal fun createErrorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
        val drawable = when (throwable) {
            is NullRequestDataException -> request.fallback ?: request.error
            else -> request.error
        }
        return ErrorResult(drawable, request, throwable)
    }

    /**
     * Rejects a hardware config that the request does not allow. An allowed hardware config is
     * accepted only after disallowHardware() is called on the request.
     */
    internal fun isConfigValid(request: ImageRequest, config: Bitmap.Config): Boolean {
        return when {
            isHardware(config) && !request.allowHardware -> false
            isHardware(config) -> {
                request.disallowHardware()
                true
            }
            else -> true
        }
    }

    internal fun isSizeAllowed(request: ImageRequest, size: Size): Boolean {
        return when {
            // isValid(size) is checked only when isConfigValid returns true.
            isHardware(request.config) -> isConfigValid(request, request.config) && connectivity.isValid(size)
            else -> true
        }
    }

    /** Return 'true' if this request has no [Transformation]s or its config is one the transformations support. */
    internal fun isAllowedTransform(request: ImageRequest): Boolean {
        return request.transformations.isEmpty() || request.config in HeadersUtil.validTransformationConfigs()
    }

    /**
     * Example: a request with transformations whose config is not in validTransformationConfigs
     * falls back to ARGB_8888, and allowRgb565 is false because transformations exist. Disk
     * caching is disabled when bitmapPool is not enabled, and an undefined width or height forces
     * FIT scaling.
     */
    internal fun createOptions(request: ImageRequest, size: Size): Options {
        val config = if (isAllowedTransform(request) && isSizeAllowed(request, size)) {
            request.config
        } else {
            Bitmap.Config.ARGB_8888
        }
        val diskCachePolicy = if (bitmapPool.isEnabled) request.diskCachePolicy else CachePolicy.DISABLED
        val scale = if (size.width is Dimension.Undefined || size.height is Dimension.Undefined) {
            ScaleMode.FIT
        } else {
            request.scale
        }
        val allowRgb565 = request.allowInexactSize &&
            request.transformations.isEmpty() &&
            config != Bitmap.Config.ALPHA_8

        return Options(
            source = request.source,
            config = config,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            transformationDispatcher = OptionsExtras.from(application = request),
            allowRgb565 = allowRgb565,
            parameters = request.parameters,
            extras = request.extras,
            tags = request.tags,
            networkCachePolicy = request.networkCachePolicy,
            memoryCachePolicy = request.memoryCachePolicy,
            headers = request.headers,
            precision = request.precision,
            diskCachePolicy = diskCachePolicy
        )
    }

    internal fun createTarget(request: ImageRequest, job: CoroutineJob): ImageTarget {
        val lifecycle = request.lifecycle
        request.disallowHardware()
        return LifecycleImageTarget(lifecycle, job)
    }
}
