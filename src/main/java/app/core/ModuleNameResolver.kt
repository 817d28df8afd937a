/*
 * Looks up the Java module name of an object's class through reflection, so the code still loads
 * where module classes are absent. The reflective Method handles are resolved on first use, cached
 * in cachedInfo and reused; if any lookup throws, a shared fallback is cached instead and every
 * later call returns null.
 */
package app.core

import java.lang.reflect.Method

object ModuleNameResolver {
    // Cached reflective access to the Java 9 module name of a class.
    private var cachedInfo: ModuleInfo? = null
    private val FALLBACK_INFO = ModuleInfo(null, null, null)

    private fun ModuleNameResolver.loadModuleInfo(target: Any): ModuleInfo = try {
        val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
        val moduleClass = target::class.java.classLoader.loadClass("java.lang.Module")
        val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")
        val descriptorClass = target::class.java.classLoader.loadClass("java.lang.module.ModuleDescriptor")
        val getNameMethod = descriptorClass.getDeclaredMethod("name")
        ModuleInfo(
            getModuleMethod = getModuleMethod,
            getDescriptorMethod = getDescriptorMethod,
            getNameMethod = getNameMethod
        ).also { cachedInfo = it }
    } catch (e: Exception) {
        // Caching the fallback means a failed lookup is not retried on later calls.
        FALLBACK_INFO.also { cachedInfo = it }
    }

    fun getModuleName(target: Any): String? {
        val info = cachedInfo ?: loadModuleInfo(target)
        if (info === FALLBACK_INFO) return null

        val targetClass = target::class.java
        val module = info.getModuleMethod?.invoke(targetClass) ?: return null
        // An unnamed module has no descriptor, so classes loaded from the classpath return null
        // here.
        val descriptor = info.getDescriptorMethod?.invoke(module) ?: return null
        return info.getNameMethod?.invoke(descriptor) as? String
    }

    private class ModuleInfo(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val getNameMethod: Method?
    )
}
