package app.core

/** Where one block of an older profile screen stands: loading, shown, or failed (with a retry). */
enum class LoadState { Loading, Loaded, Error }
