/*
 * Builds Coil cache keys for URIs; android.resource URIs get a configuration-derived suffix so one
 * resource cached under different configurations gets separate entries.
 */
package app.core

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriCacheKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options) : String {
        if(data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE){
            return "$data-${HeadersUtil.configurationKey(options.context.resources.configuration)}"
        }
        return data.toString()
    }

}
