package app.core

import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardAbstractResponse
import retrofit2.Response

/**
 * A request described by its method and path, with a callback that sends it.
 */
class ApiRequest {
    val method: String
    val path: String
    var callback: (suspend () -> Response<out LeaderboardAbstractResponse>)? = null
    val nonce: String

    constructor(method: String, path: String) {
        this.method = method
        this.path = path
        // The timestamp is read once, when the request is built, not when it is sent.
        nonce = DeviceInfoProvider.getIsoTimestamp()
    }

    /**
     * A request without a callback counts as invalid even when method and path are set.
     */
    /** 检查请求数据是否完整且有效。 */
    fun isValid(): Boolean = method.isNotBlank() && path.isNotBlank() && callback != null
}
