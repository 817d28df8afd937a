package app.core

import okio.BufferedSource

/**
 * An open response body from the video host with its declared length in bytes (-1 when unknown).
 */
data class BufferedSourceWithContentLength(val source: BufferedSource, val length: Long)
