package app.core

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.map.Mapper
import coil.request.Options

class ResourceUriResolver: Mapper<Int, Uri> {
    override fun map(value: Int, host: Options): Uri? {
        return if (!isValidResourceId(value, host.context)) null
        else "android.resource://${host.context.packageName}/$value".toUri()
    }

    /**
     * getResourceEntryName throws NotFoundException for an unknown id. That case is caught and
     * returns false.
     */
    fun isValidResourceId(id: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(id) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
