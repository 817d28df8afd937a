package app.core

/**
 * Holder of a context, the parent of [ScopedContext]; users declare no member on it.
 */
interface ContextHolder
