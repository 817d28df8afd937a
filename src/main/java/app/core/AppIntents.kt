/*
 * Gathers the app's outbound navigation helpers: opening links and store pages, legal pages, a
 * companion app, the support email and share sheets, mostly through implicit ACTION_VIEW or
 * ACTION_SEND intents. Most helpers check resolveActivity before startActivity and show a short
 * failure toast when nothing can handle the intent. launchIntent, tryStartActivity and
 * startIntentSafely are the reusable forms of that check. Region-dependent URLs read
 * FeatureFlags.region at call time, whereas FACEBOOK_PAGE is fixed when the object is first
 * initialised. Both share helpers write a preference flag before showing the chooser.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.exam.data.remote_config.RemoteConfig
import kotlin.random.Random
import app.core.zm2
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

object AppIntents {
    /**
     * This is evaluated once, on first access to the object, from FeatureFlags.isPoland. Later
     * flag changes do not alter it.
     */
    private val FACEBOOK_PAGE: FacebookPage =
        if (FeatureFlags.isPoland) {
            FacebookPage(
                url = "https://www.facebook.com/example.page.pl/",
                pageId = "FACEBOOK_PAGE_ID_PL",
            )
        } else {
            FacebookPage(
                url = "https://www.facebook.com/example.page",
                pageId = "FACEBOOK_PAGE_ID",
            )
        }

    /**
     * A null link produces an intent with no data. launchIntent then either starts whatever
     * resolves or shows the failure toast. The read-permission flag lets the receiving app open
     * content URIs passed as the link.
     */
    fun openLink(
        activity: Activity,
        link: String?,
    ) {
        val myIntent =
            Intent(
                Intent.ACTION_VIEW,
                if (link != null) link.toUri() else null,
            ).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        launchIntent(activity, myIntent)
    }

    fun openMarketPage(activity: Activity) {
        val myIntent =
            Intent(Intent.ACTION_VIEW).apply {
                // The market scheme is resolved by an installed store app. If none is present, the
                // branch below shows a toast instead of throwing.
                data = "market://details?id=${activity.packageName}".toUri()
            }

        if (myIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(myIntent)
        } else {
            Toast.makeText(activity, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
        }
    }

    fun openKoap(
        activity: Activity,
        koapItem: String?,
        koapName: String,
    ) {
        // A blank name skips the custom action and goes straight to launching the companion app,
        // offering installation.
        if (koapName.isBlank()) {
            openFenroMexApp(activity, koapItem, true)
            return
        }

        // The leading "КоАП" is stripped and then every character up to a space, control
        // characters included, is trimmed from both ends. For example, "КоАП 12.9 " becomes
        // "12.9".
        val cKoap = koapName.removePrefix("КоАП").trim { it <= ' ' }

        val myIntent =
            Intent().apply {
                action = "org.fenromex.showKoap"
                putExtra("koapFromOtherProgram", cKoap)
                putExtra("from_app", "Экзамен ПДД")
            }
        // No resolveActivity check is made here. A missing handler surfaces as
        // ActivityNotFoundException, which falls back to the companion-app path.
        try {
            activity.startActivity(myIntent)
        } catch (_: ActivityNotFoundException) {
            openFenroMexApp(activity, koapItem, true)
        }
    }

    fun openFenroMexApp(
        activity: Activity,
        koapItem: String?,
        offerInstall: Boolean,
    ) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. That case drops to the install offer or to viewing koapItem.
        val intent = activity.packageManager.getLaunchIntentForPackage("org.fenromex")
        if (intent != null && intent.resolveActivity(activity.packageManager) != null) {
            intent.putExtra("from_app", "Экзамен ПДД")
            activity.startActivity(intent)
        } else if (offerInstall) {
            // The cast throws ClassCastException if the caller is not a FragmentActivity.
            UpgradePrompt.show(activity as FragmentActivity, koapItem)
        } else {
            // koapItem is treated as a URI. A null value gives a data-less intent, which
            // startIntentSafely will usually fail to resolve and report with a toast.
            val myIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    if (koapItem != null) koapItem.toUri() else null,
                )
            startIntentSafely(activity, myIntent)
        }
    }

    fun sendSupportEmail(
        act: Activity,
        message: String,
        analyticsUserId: String,
        lId: Int,
    ) {
        try {
            // The subject is the localized subject followed by a fixed version label and "-
            // Android". The body appends the message, the analytics id, lId and the SDK level on
            // separate lines. A false result from the chain, or any exception it throws, shows the
            // same failure toast.
            val success =
                zm2
                    .l(act)
                    .p("support@vendor.example")
                    .o(
                        "${getExamApp(act).getString(StringResources.emailSubject)} 4.9.7.6 - Android",
                    ).d(
                        "${getExamApp(act).getString(StringResources.emailBody)}" +
                            "$message\n\n\nId: $analyticsUserId" +
                            "\nL_Id: $lId" +
                            "\nAndroid SDK: ${Build.VERSION.SDK_INT}",
                    ).m()
            if (!success) {
                Toast.makeText(act, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {
            Toast.makeText(act, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
        }
    }

    fun getAppVersionName(context: Context): String {
        val pinfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null, so it is normalised to an empty string.
        return pinfo.versionName.orEmpty()
    }

    /**
     * This behaves like launchIntent but returns whether an activity was started. Callers can
     * branch on it, and the toast is already shown on false.
     */
    fun tryStartActivity(
        activity: Activity,
        myIntent: Intent,
    ): Boolean {
        if (myIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(myIntent)
            return true
        }

        Toast.makeText(activity, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
        return false
    }

    fun openSubscriptionsPage(
        act: Activity,
        sku: String,
    ) {
        // This relies on the exception rather than resolveActivity. A failure is only logged, and
        // the user sees no toast.
        try {
            val url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=${act.packageName}"
            act.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun openLinkOrBrowser(
        activity: Activity,
        link: String,
        title: String?,
        pageAnalyticsName: String,
    ) {
        // When no external app handles the link, it opens in the in-app BrowserActivity. A null
        // title is passed as an empty string.
        val myIntent = Intent(Intent.ACTION_VIEW, link.toUri())

        if (myIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(myIntent)
        } else {
            BrowserActivity.start(activity, title.orEmpty(), link, pageAnalyticsName)
        }
    }

    fun openPrivacyPolicy(act: Activity) {
        val title = act.getString(CommonStrings.privacyPolicy)
        val region = FeatureFlags.region
        // Each UK variant and the United States get their own policy URL. Russia falls through to
        // the final default.
        val privacyPolicyStr =
            if (region == Region.Poland) {
                "https://vendor.example/legal/privacy/pl/exam/"
            } else if (region == Region.UnitedKingdom) {
                "https://vendor.example/legal/privacy/uk/exam/"
            } else if (region == Region.UkMoto) {
                "https://vendor.example/legal/privacy/uk/exam_moto/"
            } else if (region == Region.UkCd) {
                "https://vendor.example/legal/privacy/uk/exam_lgv_pcv/"
            } else if (region == Region.UkAdi) {
                "https://vendor.example/legal/privacy/uk/exam_adi/"
            } else if (region is Region.UnitedStates) {
                "https://vendor.example/legal/US/dmv/policy/"
            } else {
                "https://vendor.example/legal/privacy/exam_pdd/"
            }
        BrowserActivity.start(act, title, privacyPolicyStr, "privacy")
    }

    fun openTermsOfUse(act: Activity) {
        val title = act.getString(CommonStrings.termsOfUse)
        val region = FeatureFlags.region
        // The terms URL is chosen with the same region order as the privacy policy, again with
        // Russia in the default branch.
        val termsStr =
            if (region == Region.Poland) {
                "https://vendor.example/legal/privacy/pl/exam_terms/"
            } else if (region == Region.UnitedKingdom) {
                "https://vendor.example/legal/privacy/uk/exam_terms/"
            } else if (region == Region.UkMoto) {
                "https://vendor.example/legal/privacy/uk/exam_moto_terms/"
            } else if (region == Region.UkCd) {
                "https://vendor.example/legal/privacy/uk/exam_lgv_pcv_terms/"
            } else if (region == Region.UkAdi) {
                "https://vendor.example/legal/privacy/uk/exam_adi_terms/"
            } else if (region is Region.UnitedStates) {
                "https://vendor.example/legal/US/dmv/terms/"
            } else {
                "https://vendor.example/legal/privacy/exam_pdd/"
            }
        BrowserActivity.start(act, title, termsStr, "privacy")
    }

    fun openStorePage(activity: Activity) {
        // The branches cover Poland, Russia, the four UK variants and the United States without an
        // else. This value-returning when therefore must name every region.
        val s =
            when (FeatureFlags.region) {
                Region.Poland -> "https://play.google.com/store/apps/details?id=ray.prawo_jazdy"
                Region.Russia -> "https://play.google.com/store/apps/details?id=org.fenromex.pdd.lite"
                Region.UnitedKingdom -> "https://play.google.com/store/apps/details?id=ray.uk_test"
                Region.UkMoto -> "https://play.google.com/store/apps/details?id=ray.uk_test.moto"
                Region.UkCd -> "https://play.google.com/store/apps/details?id=ray.uk_test.cd"
                Region.UkAdi -> "https://play.google.com/store/apps/details?id=ray.uk_test.adi"
                is Region.UnitedStates -> "https://play.google.com/store/apps/details?id=ray.usa_test"
            }

        val myIntent = Intent(Intent.ACTION_VIEW, s.toUri())
        // The Boolean result is ignored, because tryStartActivity already shows the toast on
        // failure.
        tryStartActivity(activity, myIntent)
    }

    fun markShareSuccess(context: Context) {
        val editor = DateUtils2.getPreferences(context).edit()

        editor.putBoolean("pref_any_success_share", true)

        // commit writes synchronously, so the flag is stored before the share chooser is shown.
        editor.commit()
    }

    fun shareImage(
        act: AppCompatActivity,
        remoteConfig: RemoteConfig,
        uri: Uri?,
    ) {
        val myIntent = Intent(Intent.ACTION_SEND)
        myIntent.type = "image/"
        val shareSettings = remoteConfig.shareSettings
        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSettings.shareTitle)
        val shareSocialTexts = shareSettings.shareSocialTexts
        // Random.nextInt(0, size) picks an index in 0 until size. An empty shareSocialTexts list
        // makes it throw IllegalArgumentException.
        myIntent.putExtra(
            Intent.EXTRA_TEXT,
            shareSocialTexts[Random.nextInt(0, shareSocialTexts.size)] + " " + shareSettings.othersLink,
        )

        myIntent.putExtra(Intent.EXTRA_STREAM, uri)
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The flag is set when the chooser opens, not when a share actually completes.
        markShareSuccess(getExamApp(act))
        act.startActivity(Intent.createChooser(myIntent, "Поделиться"))
    }

    /**
     * Defaults are evaluated at call time, left to right. Without a uri, the default share image
     * is decoded and saved, and the callback toasts if saving fails. Without text, a random social
     * text is used, and random() throws NoSuchElementException if the list is empty.
     */
    fun shareImageWithText(
        act: AppCompatActivity,
        remoteConfig: RemoteConfig,
        uri: Uri? =
            ResultImageExporter.saveBitmapToUri(
                act,
                BitmapFactory.decodeResource(act.resources, ShareImages.defaultImage),
            ) {
                Toast.makeText(act, StringResources.imageLoadFailed, Toast.LENGTH_LONG).show()
            },
        textWithoutUrl: String = remoteConfig.shareSettings.shareSocialTexts.random(),
    ) {
        val myIntent = Intent(Intent.ACTION_SEND)
        myIntent.type = "image/jpg"
        val shareSettings = remoteConfig.shareSettings

        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSettings.shareTitle)
        myIntent.putExtra(
            Intent.EXTRA_TEXT,
            textWithoutUrl + " " + shareSettings.othersLink,
        )

        myIntent.putExtra(Intent.EXTRA_STREAM, uri)
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        markShareSuccess(getExamApp(act))
        act.startActivity(Intent.createChooser(myIntent, "Поделиться"))
    }

    /**
     * This resolves first and toasts if nothing matches. An exception from startActivity itself is
     * not caught here.
     */
    fun launchIntent(
        activity: Activity,
        myIntent: Intent,
    ) {
        if (myIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(myIntent)
        } else {
            Toast.makeText(activity, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike launchIntent, this also catches exceptions thrown by startActivity after a successful
     * resolve. Both failure paths show the same toast.
     */
    fun startIntentSafely(
        activity: Activity,
        intent: Intent,
    ) {
        if (intent.resolveActivity(activity.packageManager) != null) {
            try {
                activity.startActivity(intent)
            } catch (_: Exception) {
                Toast.makeText(activity, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
        }
    }
}
