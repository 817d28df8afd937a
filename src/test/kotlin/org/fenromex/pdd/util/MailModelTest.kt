/*
 * Checks MailModel's e-mail subscription from the outside through the MailAnswer reports posted to
 * its LiveData. A MailServer records what arrives, and a closed server's address, passed in
 * through the "pdd.server.url" system property, makes the call fail. The send helper drives the
 * main looper until the model posts a status other than 1.
 */
package org.fenromex.pdd.util

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.DeviceIdentifier
import app.core.defaultPrefs
import com.exam.stub.MailServer
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The e-mail subscription: the address goes to the mail service with the device id; a failed call reports an error. */
@RunWith(AndroidJUnit4::class)
class MailModelTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    /**
     * This builds a fresh MailModel per call and collects every MailAnswer it posts in order; in
     * both tests status 1 is the first report, and the loop stops at the first other status or
     * after 10 s, returning whatever has arrived.
     */
    private fun send(email: String): List<MailModel.MailAnswer> {
        val model = MailModel(app)
        val answers = mutableListOf<MailModel.MailAnswer>()
        model.getAnswerLiveData().observeForever { answers.add(it) }
        model.sendEmail(app, email, "settings")
        val until = System.currentTimeMillis() + 10_000
        while (answers.none { it.status != 1 } && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            // Idling the main looper delivers the LiveData updates to the observer; without it no
            // answer would ever be collected.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answers
    }

    @Test fun addressReachesTheMailServiceAndIsMarkedSent() {
        MailServer().install().use { server ->
            assertEquals(listOf(1, 2), send("driver@example.com").map { it.status })
            // The server records each request as a pair of device id and address.
            assertEquals(listOf(DeviceIdentifier.getDeviceId(app) to "driver@example.com"), server.received)
            // A successful send also sets the "pref_user_mail_sent" flag in the default
            // preferences.
            assertTrue(app.defaultPrefs.getBoolean("pref_user_mail_sent", false))
        }
    }

    @Test fun unreachableServiceReportsAServerError() {
        // The service's host is down: a stopped stand-in's address.
        val server = MailServer()
        // The address is read before closing, so it points at a port where nothing listens any
        // more.
        val address = server.baseUrl
        server.close()
        // The "pdd.server.url" system property redirects the model to that dead address; it is
        // cleared in finally so other tests use the normal URL.
        System.setProperty("pdd.server.url", address)
        try {
            val last = send("driver@example.com").last()
            // A failed connection ends with status 3 and the shared server-error string as its
            // message.
            assertEquals(3, last.status)
            assertEquals(app.getString(R.string.CommonServerError), last.message)
        } finally {
            System.clearProperty("pdd.server.url")
        }
    }
}
