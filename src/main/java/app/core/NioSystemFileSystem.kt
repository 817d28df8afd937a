/*
 * Implements file moves and metadata reads on java.nio.file, turning NIO failures into java.io
 * exceptions or null results.
 */
package app.core

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

internal open class NioSystemFileSystem : SystemFileSystemBase() {
    override fun move(source: FilePath, target: FilePath) {
        try {
            // The move is atomic and overwrites an existing target.
            Files.move(
                source.toNioPath(),
                target.toNioPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
        } catch (e: NoSuchFileException) {
            // Maps a missing source to the java.io exception callers expect.
            throw FileNotFoundException(e.message)
        } catch (e: UnsupportedOperationException) {
            // Fails the move rather than falling back to a non-atomic copy.
            throw IOException("atomic move not supported")
        }
    }

    override fun metadataOrNull(path: FilePath): FileMetadata? = readMetadata(path.toNioPath())

    private fun readMetadata(nioPath: Path): FileMetadata? {
        val basicAttributes = try {
            // NOFOLLOW_LINKS describes a symlink itself, not the file it points at.
            Files.readAttributes(
                nioPath,
                BasicFileAttributes::class.java,
                LinkOption.NOFOLLOW_LINKS
            )
        } catch (e: FileSystemException) {
            // A missing or unreadable path gives null instead of an exception.
            return null
        }

        val symlinkTarget = if (basicAttributes.isSymbolicLink) {
            // The target is read only for symlinks and converted to a FilePath below.
            Files.readSymbolicLink(nioPath)
        } else {
            null
        }

        return FileMetadata(
            isRegularFile = basicAttributes.isRegularFile,
            isDirectory = basicAttributes.isDirectory,
            symlinkTarget = symlinkTarget?.let(FilePath.Companion::fromNioPath),
            size = basicAttributes.size(),
            createdAtMillis = basicAttributes.creationTime()?.toEpochMillisOrNull(),
            lastModifiedAtMillis =
            basicAttributes.lastModifiedTime()?.toEpochMillisOrNull(),
            lastAccessedAtMillis =
            basicAttributes.lastAccessTime()?.toEpochMillisOrNull()
        )
    }

    // A zero timestamp means the file system does not provide it.
    private fun FileTime.toEpochMillisOrNull(): Long? = toMillis()
        .takeUnless { it == 0L }

    override fun toString(): String = "NioSystemFileSystem"
}
