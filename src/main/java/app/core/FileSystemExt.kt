package app.core

import java.io.FileNotFoundException
import java.io.IOException
import okio.FileMetadata
import okio.FileSystem
import okio.Path

/** Create the directory at [dir], and its ancestors as necessary. */
fun FileSystem.createDirectories(dir: Path, mustCreate: Boolean) {
    var current: Path? = null
    val dirPath = dir
    val directoryDeque = ArrayDeque<Path>()
    current = dirPath
    // Walks up to the nearest existing ancestor, adding each missing path to the front so parents
    // are created before children. With only a existing, a/b/c gives [a/b, a/b/c].
    while (current != null && !exists(current)) {
        directoryDeque.addFirst(current)
        current = current.parent
    }
    // An empty deque means dir already exists.
    if (mustCreate && directoryDeque.isEmpty()) {
        throw IOException("$dir already exists.")
    }
    for (toCreate: Path in directoryDeque) {
        createDirectory(toCreate)
    }
}

/** Returns true if a file exists at [path]. */
fun FileSystem.exists(path: Path): Boolean {
    // A path with no metadata counts as absent.
    return metadataOrNull(path) != null
}

/** Returns metadata about the file at [path]. Throws a [FileNotFoundException] if this path doesn't exist. */
fun FileSystem.metadataOrThrow(path: Path): FileMetadata {
    return metadataOrNull(path) ?: throw FileNotFoundException("no such file: $path")
}
