package app.core

import java.io.File

/**
 * Returns how many leading chars form the root; e.g. "\\\\srv\\share\\a" on Windows gives 12,
 * "C:\\x" gives 3, "/a" gives 1, "a/b" gives 0.
 */
internal fun rootLength(path: String): Int {
    val separator = File.separatorChar
    var idx = path.indexOf(separator, 0)
    if (idx == 0) {
        // UNC or absolute path, Unix or Windows
        if (path.length > 1 && path[1] == separator) {
            // UNC: root spans the server and share names
            idx = path.indexOf(separator, 2)
            if (idx >= 0) {
                idx = path.indexOf(separator, idx + 1)
                // With no separator after the share name, the whole path is the root.
                return if (idx >= 0) idx + 1 else path.length
            }
        }
        return 1
    } else if (idx > 0 && path[idx - 1] == ':') {
        // Path with drive prefix, Windows only
        return idx + 1
    } else if (idx == -1 && path.endsWith(':')) {
        // Drive without separator, Windows only
        return path.length
    }
    return 0
}

/**
 * Returns `true` if the path of this [File] has a non-empty root:
 * a leading separator, or a drive prefix on Windows.
 *
 * On UNIX platform this function is equivalent to [File.isAbsolute].
 */
public val File.isAbsolute: Boolean
    get() = rootLength(path) > 0
