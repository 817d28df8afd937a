package app.core

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.io.AccessDeniedException
import kotlin.io.FileWalkDirection

/**
 * A sequence of the files of a directory tree, walked depth-first.
 *
 * @param start folder to start walking from.
 * @param direction walk direction: top-down or a bottom-up.
 * @param onEnter callback to be called on directory entering, the function should
 * return true to continue the walk.
 * @param onLeave callback to be called on directory leaving.
 * @param onFail callback to be called in case of access problem.
 * @param maxDepth the maximum depth of directory traversal.
 */
class FileTreeWalk private constructor(
    private val start: File,
    private val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Int.MAX_VALUE
) : Sequence<File> {

    /**
     * This constructor sets no callbacks and leaves maxDepth unlimited.
     */
    constructor(start: File, direction: FileWalkDirection) : this(start, direction, null, null, null)

    override fun iterator(): Iterator<File> = WalkIterator()

    private abstract class WalkState(val root: File) {
        abstract fun nextFile(): File?
    }

    private abstract class DirectoryWalkState(rootDir: File) : WalkState(rootDir)

    /** Iterator over the walked files. */
    private inner class WalkIterator : AbstractIterator<File>() {
        /*
        Iterator implementation that uses a stack of walk states instead of recursive calls.
        Directories are iterated in depth-first order.
        On each step, iterator makes current directory pointer point to the next file in the directory.
        When directory is over, it returns to parent directory and shifts pointer to the next file too.
        */

        /** Stack of walk states. */
        private val stack = ArrayDeque<WalkState>()

        init {
            // A start that is neither a directory nor a file yields an empty sequence.
            if (start.isDirectory) stack.push(directoryState(start)) else
                if (start.isFile) stack.push(SingleFileState(start))
                else done() // Nothing to traverse if start doesn't exist.
        }

        private fun directoryState(root: File): DirectoryWalkState =
            when (direction) {
                FileWalkDirection.TOP_DOWN -> TopDownDirectoryState(root)
                FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryState(root)
            }

        override fun computeNext() {
            val next = nextElement()
            if (next != null) {
                setNext(next)
            } else {
                done()
            }
        }

        private fun nextElement(): File? {
            while (true) {
                // An empty stack means the whole tree has been walked.
                val state = stack.peek() ?: return null
                val nextFile = state.nextFile()
                // An exhausted state is popped and its parent state resumes with its next entry.
                if (nextFile == null) {
                    stack.pop()
                    continue
                }

                // A state's own root is returned, not entered again. Once the stack holds maxDepth
                // states, directories are returned as plain entries and not listed; with maxDepth
                // 1, children of start are returned but none are entered.
                if (nextFile == state.root || !nextFile.isDirectory || stack.size >= maxDepth) {
                    return nextFile
                } else {
                    stack.push(directoryState(nextFile))
                }
            }
        }

        /**
         * Bottom-up order: all children first, then the directory itself, then onLeave.
         */
        private inner class BottomUpDirectoryState(rootDir: File) : DirectoryWalkState(rootDir) {
            private var rootVisited = false
            private var fileList: Array<File>? = null
            private var fileIndex = 0
            private var failed = false

            override fun nextFile(): File? {
                if (!failed && fileList == null) {
                    // When onEnter returns false, the directory is skipped entirely: it is not
                    // listed, not returned, and onLeave is not called.
                    if (onEnter != null && !onEnter.invoke(root)) {
                        return null
                    }

                    fileList = root.listFiles()

                    // A null listing calls onFail once, and failed stops further listing attempts;
                    // the directory itself is still returned and onLeave still runs.
                    if (fileList == null) {
                        onFail?.invoke(
                            root,
                            AccessDeniedException(
                                file = root,
                                reason = "Cannot list files in a directory"
                            )
                        )
                        failed = true
                    }
                }

                // getOrNull covers a null list and the end of the list alike.
                if (fileList?.getOrNull(fileIndex) != null) {
                    return fileList?.get(fileIndex++)
                }
                else if (!rootVisited) {
                    rootVisited = true
                    return root
                }
                else {
                    if (onLeave != null) onLeave.invoke(root)
                    return null
                }
            }
        }

        private inner class SingleFileState(rootFile: File) : WalkState(rootFile) {
            private var rootVisited = false

            override fun nextFile(): File? =
                if (rootVisited) {
                    null
                } else {
                    rootVisited = true
                    root
                }
        }

        private inner class TopDownDirectoryState(rootDir: File) : DirectoryWalkState(rootDir) {
            private var rootVisited = false
            private var fileList: Array<File>? = null
            private var fileIndex = 0

            override fun nextFile(): File? {
                if (!rootVisited) {
                    // Top-down order: the directory is returned before it is listed. When onEnter
                    // returns false, it and its subtree are skipped without onLeave.
                    if (onEnter?.invoke(root) == false) return null
                    rootVisited = true
                    return root
                } else {
                    if (fileList == null) {
                        fileList = root.listFiles()
                        // After a failed listing the directory has no children, but onLeave still
                        // runs below.
                        if (fileList == null) {
                            onFail?.invoke(
                                root,
                                AccessDeniedException(
                                    file = root,
                                    reason = "Cannot list files in a directory"
                                )
                            )
                        }
                    }
                    fileList?.also {
                        if (fileIndex < it.size) {
                            return it[fileIndex++]
                        }
                    }
                    // Returning null makes the walk pop this state, so onLeave runs once per
                    // entered directory.
                    onLeave?.invoke(root)
                    return null
                }
            }
        }
    }
}
