/*
 * Okio async timeout for one socket: when the deadline passes it closes the socket to unblock
 * pending I/O, and reports the timeout as SocketTimeoutException.
 */
package app.core

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import okio.AsyncTimeout

internal class SocketTimeout(
  /** The timed out socket. */
  private val socket: Socket
) : AsyncTimeout() {
  override fun newTimeoutException(e: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (e != null) {
      ioe.initCause(e)
    }
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      Logger3.getLogger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      // Ignorable assertion errors are only logged, like other close failures; any other is
      // rethrown.
      if (!AssertionErrors.isIgnorable(e)) {
        throw e
      }

      Logger3.getLogger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
    }
  }
}
