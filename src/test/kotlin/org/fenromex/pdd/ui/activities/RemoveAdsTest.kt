/*
 * Builds the remove-ads activity with a controller, so its lifecycle can be stepped by hand, after
 * giving the device a store app that handles https view links. The install button must start a
 * VIEW intent whose id query names the ad-free package, and the screen must stay open. Once that
 * package is installed, a pause and a resume are enough for the screen to finish itself.
 */
package org.fenromex.pdd.ui.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The remove-ads screen sends the user to the ad-free app's store page and closes once that app is installed. */
@RunWith(AndroidJUnit4::class)
class RemoveAdsTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    @Test fun installOpensTheStorePageAndTheInstalledAppClosesTheScreen() {
        // A store app on the device takes the web link.
        val storeApp = ComponentName("com.android.vending", "Store")
        shadowOf(app.packageManager).addActivityIfNotPresent(storeApp)
        // Without this filter, the https VIEW intent would have no handler on the shadow package
        // manager.
        shadowOf(app.packageManager).addIntentFilterForActivity(storeApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val controller = Robolectric.buildActivity(ActivityRemoveAds::class.java).setup()
        val screen = controller.get()
        screen.findViewById<Button>(R.id.btnInstallApp).performClick()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The package is read from the link's id query parameter.
        assertEquals("org.fenromex", store.data?.getQueryParameter("id"))
        assertFalse(screen.isFinishing)

        // Back from the store with the ad-free app installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.fenromex" })
        // Pause and resume stand in for coming back from the store; the installed package is
        // noticed on that return, and the screen finishes.
        controller.pause().resume()
        assertTrue(screen.isFinishing)
    }
}
