package app.core

/**
 * Common parent of the provider interfaces (such as [KeysProvider]); each child declares what it provides.
 */
interface BaseProvider
