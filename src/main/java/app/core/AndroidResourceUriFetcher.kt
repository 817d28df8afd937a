/*
 * Maps android.resource URIs of the form package/type/name to package/id form for Coil by looking
 * the name up in that package's Resources; map delegates to resolveUri, which returns null for any
 * other URI.
 */
package app.core

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.map.Mapper
import coil.request.Options

/**
 * Приходит uri package_name/type/name
 */
class AndroidResourceUriFetcher : Mapper<Uri, Uri> {

    private fun isAndroidResourceUri(
        uri: Uri
    ) = uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
            && !uri.authority.isNullOrBlank()
            && uri.pathSegments.size == 2

    override fun map(
        data: Uri,
        options: Options
    ) = resolveUri(data, options)

    fun resolveUri(
        uri: Uri,
        options: Options
    ): Uri? {
        if (!isAndroidResourceUri(uri)) return null

        val authority = uri.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(authority)
        val id = resources.getIdentifier(
            uri.pathSegments[1],
            uri.pathSegments[0],
            authority,
        )
        // getIdentifier returns 0 when no such resource exists, so this throws
        // IllegalStateException; for example, pkg/drawable/icon becomes pkg/ followed by the
        // numeric id of icon.
        check(id != 0) { "Invalid android.resource URI: $uri" }

        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id"
            .toUri()
    }
}
