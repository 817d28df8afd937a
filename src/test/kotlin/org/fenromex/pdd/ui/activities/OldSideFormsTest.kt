/*
 * Launches each older side screen through ActivityScenario and presses its controls as a user
 * would, checking toasts, the intents the screens start and what they save. Started intents are
 * read with nextStartedActivity, which pops the oldest recorded start, so each test reads them in
 * the order the screen fired them. Some screens need device state first: a mail app that takes
 * mailto links, the referrer repository's school data, or invited friends in the friends database.
 * The referral test clears the repository afterwards so later tests do not see the school.
 */
package org.fenromex.pdd.ui.activities

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import app.core.FriendsDatabase
import app.core.ReferrerRepository
import app.core.defaultPrefs
import org.fenromex.pdd.R
import org.fenromex.pdd.data.items.referrer.ReferrerInfo
import org.fenromex.pdd.data.items.referrer.ReferrerOfficeInfo
import org.fenromex.pdd.data.items.referrer.data.ReferrerSocial
import org.fenromex.pdd.ui.fragments.PreferencesForm
import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity
import org.fenromex.pdd.ui.fragments.WriteDevelopersForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The older side forms, opened as their callers open them and used as a user would. */
@RunWith(AndroidJUnit4::class)
class OldSideFormsTest {
    /**
     * The shared application context; its package manager and its record of started activities are
     * what the checks read and set up.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The system starts the image loader's provider with the app, as the manifest declares it. */
    @org.junit.Before fun startImageLoader() {
        // Creates the Picasso provider under the authority given before each test, so any screen
        // that loads images finds it in place.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "org.fenromex.pdd.com.squareup.picasso")
    }

    /**
     * Advances the paused main looper by ms, running the tasks that fall due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A mail app on the device takes mailto links. */
    private fun installMailApp() {
        // Registers a compose activity for a made-up package and gives it a SENDTO filter on the
        // mailto scheme with the default category. Without this, an implicit mailto intent has no
        // handler to resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("mail.app", "mail.app.Compose"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("mail.app", "mail.app.Compose"),
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * The empty tap must start nothing. The null read proves that and leaves the record empty, so
     * the next read is the mail from the second tap.
     */
    @Test fun writeToDevelopersRefusesAnEmptyMessageAndMailsTheTypedOne() {
        installMailApp()
        ActivityScenario.launch(WriteDevelopersForm::class.java).use { sc ->
            sc.onActivity { it.findViewById<View>(R.id.btnSendMessage).performClick() }
            assertEquals("Your message cannot be empty", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(app).nextStartedActivity)
            sc.onActivity {
                it.findViewById<EditText>(R.id.etMessage).setText("The timer stops")
                it.findViewById<View>(R.id.btnSendMessage).performClick()
            }
        }
        // This is read after the scenario has closed; the SENDTO intent from the second tap is
        // still the oldest start on record.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The timer stops"))
    }

    /**
     * The newer form adds the user's id from the default preferences to the mail body. The test
     * reads that id back with the same key, so it matches whatever id the app stored.
     */
    @Test fun newerWriteToDevelopersMailsTheTypedTextWithTheUsersId() {
        installMailApp()
        ActivityScenario.launch(WriteDevelopersActivity::class.java).use { sc ->
            sc.onActivity {
                assertEquals("Write to the developers", it.findViewById<TextView>(R.id.titleText).text.toString())
                it.findViewById<View>(R.id.sendButton).performClick()
                assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast())
                it.findViewById<EditText>(R.id.messageInput).setText("Add more tickets")
                it.findViewById<View>(R.id.sendButton).performClick()
            }
        }
        val text = shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Add more tickets"))
        assertTrue(text.contains("Id: " + app.defaultPrefs.getString("pref_user_id", null)))
    }

    @Test fun aboutShowsTheAppAndOpensItsForms() {
        ActivityScenario.launch(ActivityAboutApp::class.java).use { sc ->
            sc.onActivity {
                assertEquals("Version 4.5.6.1", it.findViewById<TextView>(R.id.tvCurAppVersion).text.toString())
                it.findViewById<View>(R.id.layoutSettings).performClick()
                // Each click's start is popped straight after it, so the second check sees the
                // developers form and not the settings screen.
                assertEquals(PreferencesForm::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
                it.findViewById<View>(R.id.layoutWriteDevelopers).performClick()
                assertEquals(WriteDevelopersForm::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            }
        }
    }

    @Test fun referralShowsTheSchoolAndKeepsTheChosenOffice() {
        // Every social link is null and both offices have an empty site and email, so the screens
        // are checked only on names, addresses and the office list.
        val social = ReferrerSocial(null, null, null, null, null, null)
        val office1 = ReferrerOfficeInfo("Lenina 1", "Moscow", phones = arrayOf("+7 900 000 00 01"), site = "", email = "")
        val office2 = ReferrerOfficeInfo("Mira 2", "Moscow", phones = emptyArray(), site = "", email = "")
        // The repository is filled before launch, and idle(10) lets any posted update reach the
        // main thread before the screen reads it.
        ReferrerRepository.setReferrerInfo(ReferrerInfo("1", true, "Driving school Start", "Start", "https://school.example/logo.png", arrayOf("+7 900 000 00 00"),
            "https://school.example", "school@school.example", social, listOf(office1, office2)))
        idle(10)
        ActivityScenario.launch(ReferrerActivity::class.java).use { sc ->
            sc.onActivity {
                assertEquals("Start", it.findViewById<TextView>(R.id.titleText).text.toString())
                // With no office chosen yet, the address line shows the first office, office1.
                assertEquals("Lenina 1", it.findViewById<TextView>(R.id.addressLine1).text.toString())
                it.findViewById<View>(R.id.officesLayout).performClick()
            }
        }
        val offices = shadowOf(app).nextStartedActivity
        assertEquals(ReferrerOfficesActivity::class.java.name, offices.component?.className)
        // The offices screen is launched with the very intent the referral screen started, so it
        // gets the same extras.
        ActivityScenario.launch<ReferrerOfficesActivity>(offices).use { sc ->
            sc.onActivity {
                val list = it.findViewById<android.view.ViewGroup>(R.id.officesContainer)
                // Row 1 is the second office, shown as street and city joined by a comma. Tapping
                // it picks that office and closes the list.
                assertEquals("Mira 2, Moscow", (list.getChildAt(1) as TextView).text.toString())
                list.getChildAt(1).performClick()
                assertTrue(it.isFinishing)
            }
        }
        // The choice outlives both closed screens: the stored index is 1, the row tapped.
        assertEquals(1, ReferrerActivity.getSelectedOfficeIndex(app))
        // Clears the school so other tests start without referrer data.
        ReferrerRepository.setReferrerInfo(null)
        idle(10)
    }

    @Test fun shareWithFriendsListsTheInvitedAndOffersToInviteMore() {
        // Two friends are marked invited before launch. The list shows them in reverse of the
        // order set here, joined by и, and followed by the screen's note on inactive friends.
        FriendsDatabase.getInstance(app).apply { setInvited("Anna", true); setInvited("Oleg", true) }
        ActivityScenario.launch(ActivityShareFriends::class.java).use { sc ->
            sc.onActivity {
                val list = it.findViewById<TextView>(R.id.tvListContacts).text.toString()
                assertEquals("Invited 2 friends: Oleg и Anna " + app.getString(R.string.ActivityShareFriendsNotActiveFriends), list)
                it.findViewById<View>(R.id.btnShareFriends).performClick()
            }
            // The share button opens an AlertDialog with two items, and clicking item 1 starts a
            // chooser intent.
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            assertEquals(2, dialog.listView.adapter.count)
            dialog.listView.performItemClick(null, 1, 1)
            val share = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, share.action)
            // The store has not given the full version: "Remove ads" stays on the screen.
            sc.onActivity { it.findViewById<View>(R.id.btnBuy).performClick(); assertFalse(it.isFinishing) }
        }
    }

    @Test fun promoSliderTurnsItsPages() {
        ActivityScenario.launch(ActivityPromoSlider::class.java).use { sc ->
            sc.onActivity {
                it.findViewById<View>(R.id.btnNext).performClick()
                // One tap on Next moves the old ViewPager from page 0 to page 1.
                assertEquals(1, it.findViewById<ViewPager>(R.id.viewPager).currentItem)
            }
        }
    }

    @Test fun acceptedPolicyIsKept() {
        ActivityScenario.launch(AcceptPolicyActivity::class.java).use { sc ->
            sc.onActivity { it.findViewById<View>(R.id.btnAcceptPolicy).performClick() }
            // idle(10) lets any posted work from the accept tap run before the saved flag and the
            // next screen are checked.
            idle(10)
            assertTrue(app.defaultPrefs.getBoolean("pref_policy_accepted", false))
            assertEquals(ActivityPromoSlider::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }
}
