/*
 * Builds a StackTraceElement for a suspended coroutine frame by reading the DebugMetadata
 * annotation on its class and the reflected "label" field, which picks the entry in the
 * annotation's line table; a resolved module name is prefixed to the class name.
 */
package app.core

internal fun checkMetadataVersion(
    expectedVersion: Int,
    actualVersion: Int
) {
    // Throws IllegalStateException when the metadata is newer than version 1; older or equal
    // versions pass.
    check(actualVersion <= expectedVersion) {
        "Debug metadata version mismatch. Expected: $expectedVersion, got $actualVersion. " +
                "Please update the Kotlin standard library."
    }
}

private fun BaseContinuationImpl.getDebugMetadata(): DebugMetadata? {
    return this.javaClass.getAnnotation(DebugMetadata::class.java)
}

private fun BaseContinuationImpl.getDebugLabel(): Int = try {
    javaClass.getDeclaredField("label")
        .run {
            isAccessible = true
            get(this@getDebugLabel) as Int
        }.minus(1)
} catch (ignored: Exception) {
    -1
}

fun BaseContinuationImpl.getStackTraceElement(): StackTraceElement? {
    val debugMetadata = getDebugMetadata() ?: return null

    checkMetadataVersion(1, debugMetadata.version)

    val debugLabel = getDebugLabel()
    val lineNumber = if (debugLabel < 0) {
        -1
    } else {
        debugMetadata.lineNumbers[debugLabel]
    }
    val moduleName = ModuleNameResolver.getModuleName(this)
    // With a module "core", the class becomes "core/ClassName".
    val className = if (moduleName == null) {
        debugMetadata.className
    } else {
        "$moduleName/${debugMetadata.className}"
    }

    return StackTraceElement(
        className,
        debugMetadata.methodName,
        debugMetadata.fileName,
        lineNumber
    )
}
