/*
 * Runs the download chain against an in-process HTTP server on a free local port and checks both
 * outcomes. A served clip becomes a file with identical bytes, the state Downloaded and an enabled
 * entry whose text is the file path. A 404 yields DownloadFailed, raises the repository's failure
 * status and queues the name for retry until refresh clears the status. Each test builds its
 * repository through repository().
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Downloads a hazard clip from a video host on this machine through the app's own download chain
 * (VideoDownloader -> FileDownloadRepository -> VideoFileStore).
 */
@RunWith(AndroidJUnit4::class)
class HazardDownloadTest {
    private lateinit var server: HttpServer
    /**
     * The pattern has a period of 251, which divides no power-of-two buffer size. A chunk that is
     * written twice or skipped shifts the pattern and fails the byte comparison.
     */
    private val clipBytes = ByteArray(20_000) { (it % 251).toByte() }

    @Before
    fun startHost() {
        // Port 0 lets the system pick a free port. repository() reads the real port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/uk_hazards/") { exchange ->
            val name = exchange.requestURI.path.removePrefix("/uk_hazards/")
            // Only clip_1.mp4 exists on this host, and every other name gets a 404. That 404 is
            // what drives the failure test.
            if (name == "clip_1.mp4") {
                exchange.sendResponseHeaders(200, clipBytes.size.toLong())
                exchange.responseBody.use { it.write(clipBytes) }
            } else {
                // A length of -1 tells HttpServer there is no body. close() then ends the
                // exchange, because no response stream is written.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    @After
    fun stopHost() = server.stop(0)

    private fun repository(): FileDownloadRepository {
        val store = HazardModule.provideLocalStorage(ApplicationProvider.getApplicationContext())
        val downloader = VideoDownloader().apply {
            // The downloader is given only this host, so no request leaves the machine.
            setBaseUrls(listOf("http://127.0.0.1:${server.address.port}/uk_hazards/"))
        }
        return FileDownloadRepository(localStorage = store, serverStorage = downloader)
    }

    @Test
    fun clipIsDownloadedStoredAndMarkedDownloaded() = runBlocking {
        val repo = repository()
        assertFalse(repo.isEnabled("clip_1.mp4"))
        assertEquals(DownloadState2.NeedDownload, repo.getItem("clip_1.mp4").value)

        // save is moved to Dispatchers.IO so the blocking download and file write do not run on
        // the runBlocking thread.
        val result = withContext(Dispatchers.IO) { repo.save("clip_1.mp4") }

        assertTrue(result is FileDownloadResult.Success)
        val file = (result as FileDownloadResult.Success).value
        assertArrayEquals(clipBytes, file.readBytes())
        assertEquals(DownloadState2.Downloaded, repo.getItem("clip_1.mp4").value)
        assertTrue(repo.isEnabled("clip_1.mp4"))
        assertEquals(file.absolutePath, repo.getText("clip_1.mp4"))
        // getStatus stays false after a success. The failure test shows it turning true.
        assertFalse(repo.getStatus().value)

        // Deleting the file puts the clip back to NeedDownload.
        assertTrue(repo.hasValue("clip_1.mp4"))
        // hasValue returning true goes together with the stored file vanishing and the state
        // dropping back. In this chain, that call is the one that removes a clip.
        assertFalse(File(file.absolutePath).exists())
        assertEquals(DownloadState2.NeedDownload, repo.getItem("clip_1.mp4").value)
    }

    @Test
    fun missingClipFailsAndIsKeptForRetry() = runBlocking {
        val repo = repository()

        val result = withContext(Dispatchers.IO) { repo.save("clip_404.mp4") }

        // The result is compared with a freshly built Failure, so this check relies on Failure
        // having value equality.
        assertEquals(FileDownloadResult.Failure<Any, FileDownloadError>(FileDownloadError.DownloadFailed), result)
        assertTrue(repo.getStatus().value)
        // load returns the names waiting for a retry, and the failed clip is the only entry.
        assertEquals(listOf("clip_404.mp4"), repo.load())
        assertEquals(DownloadState2.NeedDownload, repo.getItem("clip_404.mp4").value)

        // refresh puts the failure status back to false.
        repo.refresh()
        assertFalse(repo.getStatus().value)
    }
}
