package app.core

import android.app.Application
import com.exam.data.remote_config.RemoteConfig
import kotlinx.coroutines.CoroutineScope

/**
 * The private constructor leaves instance as the only way to obtain this factory.
 */
class RemoteConfigFactory private constructor() {
    fun createRemoteConfig(app: Application, scope: CoroutineScope) = RemoteConfig(app, scope)

    companion object {
        val instance = RemoteConfigFactory()

        /** Each call builds a new RemoteConfig; the DI graph leaves this binding unscoped. */
        @JvmStatic
        fun provide(app: Application, scope: CoroutineScope) = instance.createRemoteConfig(app, scope)
    }
}
