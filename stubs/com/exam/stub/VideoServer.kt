// Stand-in for the hazard clip video host (the app's media host is a placeholder, not to be had): a JDK HttpServer
// on 127.0.0.1 that answers GET /uk_hazards/<name> with the file <dir>/<name> when it exists, else with a generated
// placeholder clip (60 s of blank H.263 picture in MP4) for any clip_<n>.mp4 name, and 404 for anything else. The app reaches it when the
// system property pdd.video.url holds its base URL (see HazardModule.provideCdnStorage).
package com.exam.stub

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class VideoServer(private val dir: File? = null) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** How many clip requests were answered, found or not. */
    val requests = AtomicInteger()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/uk_hazards/") { ex ->
            requests.incrementAndGet()
            val name = ex.requestURI.path.removePrefix("/uk_hazards/")
            val file = dir?.let { File(it, name) }
            val body = when {
                ex.requestMethod != "GET" || !name.matches(Regex("[\\w.-]+")) -> null
                file != null && file.isFile -> file.readBytes()
                name.matches(Regex("clip_\\d+\\.mp4")) -> placeholder(name)
                else -> null
            }
            ex.responseHeaders.add("Content-Type", "video/mp4")
            ex.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            ex.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
    }

    /**
     * A placeholder clip media3 plays: a 60 s MP4 (the length of a hazard clip) holding one picture track of
     * 60 one-second H.263 frames at 176x144, written box by box; the frames are blank bytes, as the real
     * clips are not to be had. There is no sound track on purpose: Robolectric's audio track counts every
     * written frame as played at once, so an audio clock runs a clip through in a burst of real time. With
     * no decoder for the picture (Robolectric has none) the player runs the clip on its own clock, which is
     * Robolectric's: idling the main looper for a time moves the clip by that time.
     */
    private fun placeholder(@Suppress("UNUSED_PARAMETER") name: String): ByteArray {
        val frames = 60
        val frameSize = 16
        fun box(type: String, vararg parts: ByteArray): ByteArray {
            val body = parts.fold(ByteArray(0)) { a, b -> a + b }
            return java.nio.ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
        }
        fun ints(vararg v: Int) = java.nio.ByteBuffer.allocate(4 * v.size).apply { v.forEach { putInt(it) } }.array()
        fun shorts(vararg v: Int) = java.nio.ByteBuffer.allocate(2 * v.size).apply { v.forEach { putShort(it.toShort()) } }.array()
        val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
        val ftyp = box("ftyp", "isom".toByteArray(), ints(512), "isommp41".toByteArray())
        fun moov(chunkOffset: Int) = box("moov",
            box("mvhd", ints(0, 0, 0, 1000, 60_000, 0x10000), shorts(0x100, 0), ints(0, 0), matrix, ByteArray(24), ints(2)),
            box("trak",
                box("tkhd", ints(7, 0, 0, 1, 0, 60_000, 0, 0), shorts(0, 0, 0, 0), matrix, ints(176 shl 16, 144 shl 16)),
                box("mdia",
                    box("mdhd", ints(0, 0, 0, 1000, 60_000), shorts(0x55c4, 0)),
                    box("hdlr", ints(0, 0), "vide".toByteArray(), ints(0, 0, 0), "VideoHandler\u0000".toByteArray()),
                    box("minf",
                        box("vmhd", ints(1), shorts(0, 0, 0, 0)),
                        box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                        box("stbl",
                            // visual sample entry: reserved, data reference 1, 16 bytes predefined, size,
                            // 72 dpi both ways, reserved, 1 frame a sample, empty compressor name, depth 24
                            box("stsd", ints(0, 1), box("H263", ByteArray(6), shorts(1), ByteArray(16), shorts(176, 144),
                                ints(0x480000, 0x480000, 0), shorts(1), ByteArray(32), shorts(24, -1))),
                            box("stts", ints(0, 1, frames, 1000)),
                            box("stsc", ints(0, 1, 1, frames, 1)),
                            box("stsz", ints(0, frameSize, frames)),
                            box("stco", ints(0, 1, chunkOffset)),
                        ),
                    ),
                ),
            ),
        )
        val moovSize = moov(0).size
        return ftyp + moov(ftyp.size + moovSize + 8) + box("mdat", ByteArray(frames * frameSize))
    }

    /** Starts it and sets pdd.video.url, so clip downloaders made from now on fetch from here. */
    fun install(): VideoServer = apply { System.setProperty("pdd.video.url", baseUrl) }

    override fun close() {
        System.clearProperty("pdd.video.url")
        server.stop(0)
    }
}
