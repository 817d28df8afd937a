package app.core

/**
 * A request described by its method and path, with a callback for the result.
 */
class ApiRequest {
    val method: String
    val path: String
    var callback: ((String) -> Unit)? = null
    val defaultValue: String

    constructor(method: String, path: String) {
        this.method = method
        this.path = path
        // The timestamp is read once, when the request is built, not when it is sent.
        defaultValue = DeviceInfoProvider.isoTimestamp
    }

    /**
     * A request without a callback counts as invalid even when method and path are set.
     */
    val isValid: Boolean
        /** 检查请求数据是否完整且有效。 */
        get() = method.isNotBlank() && path.isNotBlank() && callback != null
}
