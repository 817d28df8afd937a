/*
 * Shows a contact screen for a referrer and one of its offices: address, a static map image,
 * phones, email, site, social links and an office count. onCreate loads the referrer from
 * ReferrerRepository, picks the office from an index saved in preferences, wires the toolbar and
 * buttons, then binds the views. Office-level email, site and phones fall back to the
 * referrer-level values when the office leaves them blank or empty. The companion functions share
 * the office index through preferences, and onResume rebinds the details when that saved choice no
 * longer matches the shown office.
 */
package org.fenromex.pdd.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.view.doOnPreDraw
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.squareup.picasso.Picasso
import app.core.ActivityReferrerBinding
import app.core.DrawableRes
import app.core.IntentHelper
import app.core.LayoutRes
import app.core.ReferrerRepository
import app.core.StringRes
import app.core.activity
import app.core.isEmptyLink
import app.core.openUrl
import app.core.prefs
import app.core.startActivity
import app.core.visible
import app.core.visibleOrGone
import org.fenromex.pdd.data.items.referrer.ReferrerInfo
import org.fenromex.pdd.data.items.referrer.ReferrerOfficeInfo
import org.fenromex.pdd.ui.activities.base.ExamActivity

class ReferrerActivity : ExamActivity() {

    override val screenName = "referrer"

    /**
     * Whether the extra phone list is open. It lives for the whole activity, so a rebind after
     * onResume keeps the previous open or closed state.
     */
    private var expanded: Boolean = false
    /**
     * Must be assigned before selectedOffice is read, because that getter indexes into its
     * offices.
     */
    private lateinit var referrerInfo: ReferrerInfo
    private lateinit var referrerOfficeInfo: ReferrerOfficeInfo

    // Saved office index, clamped to the last available office
    private val selectedOffice: ReferrerOfficeInfo
        get() {
            val offices = referrerInfo.offices
            val selectedOfficeIndex = getSelectedOfficeIndex(activity)
            // A saved index past the end is clamped, so with 3 offices and a stored index of 5
            // this returns offices[2].
            return offices[selectedOfficeIndex.coerceAtMost(referrerInfo.offices.lastIndex)]
        }

    private lateinit var binding: ActivityReferrerBinding

    companion object {
        /**
         * Returns 0 when nothing has been saved yet, so the first office is the default.
         */
        fun getSelectedOfficeIndex(ctx: Context): Int {
            return ctx.prefs.getInt("pref_selected_office_index", 0)
        }

        fun setSelectedOfficeIndex(ctx: Context, index: Int) {
            ctx.prefs.edit { putInt("pref_selected_office_index", index) }
        }
    }

    private val email: String
        get() {
            // A blank office email is replaced by the referrer's email, so an office without its
            // own address still shows one.
            var email = referrerOfficeInfo.email
            if (email.isBlank()) {
                email = referrerInfo.email
            }
            return email
        }

    private val site: String
        get() {
            var site = referrerOfficeInfo.site
            if (site.isBlank()) {
                site = referrerInfo.site
            }
            return site
        }

    private fun openEmail(email: String) {
        try {
            IntentHelper.sendEmail(this, email)
        } catch (e: Exception) {
            Toast.makeText(this, StringRes.send_email_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindPhones() {
        val phones = phones
        // Reads phones[0] without a check, so the office or the referrer must have at least one
        // number.
        binding.phoneText.text = phones[0]
        binding.phoneLayout.setOnClickListener { IntentHelper.dial(this, phones[0]) }

        binding.showAllNumbers.visible(phones.size > 1)
        // Shows how many numbers are hidden: with 3 phones the label counts 2.
        binding.moreText.text = "ещё ${phones.size - 1}"
        binding.showAllNumbers.setOnClickListener {
            expanded = !expanded
            val transition = AutoTransition()
            transition.duration = 200
            // The delayed transition animates the visibility changes below over 200 ms instead of
            // switching them instantly.
            TransitionManager.beginDelayedTransition(binding.mainLayout, transition)
            binding.phoneDivider.visible(expanded)
            binding.phoneBigDivider.visible(expanded)
            binding.otherPhones.visible(expanded)
            binding.moreText.visibleOrGone(!expanded, false)
            binding.moreArrow.rotation = if (expanded) 180f else 0f
        }

        // bindPhones runs again when onResume rebinds, so old rows are cleared first to avoid
        // duplicate numbers.
        binding.otherPhones.removeAllViews()
        // takeLast(size - 1) drops only the first phone, which is already shown above, so [a, b,
        // c] adds rows for b and c.
        phones.takeLast(phones.size - 1).forEach { phone ->
            val view = layoutInflater.inflate(LayoutRes.simple_item, null) as TextView
            view.text = phone
            binding.otherPhones.addView(view)
            view.setOnClickListener { IntentHelper.dial(this, phone) }
        }
    }

    /**
     * The office's phones win whenever it has any, otherwise the referrer's list is used.
     */
    private val phones: Array<String> get() = if (referrerOfficeInfo.phones.isEmpty()) referrerInfo.phones else referrerOfficeInfo.phones

    private fun bindSocialLinks() {
        bindSocialLink(binding.vk, referrerInfo.social.vk)
        bindSocialLink(binding.inst, referrerInfo.social.instagram)
        bindSocialLink(binding.ok, referrerInfo.social.ok)
        bindSocialLink(binding.fb, referrerInfo.social.fb)
        bindSocialLink(binding.youtube, referrerInfo.social.youtube)
        bindSocialLink(binding.zen, referrerInfo.social.zen)
    }

    private fun bindSocialLink(view: View, link: String?) {
        // A null link gets no click handler; whether the icon is shown is decided separately in
        // bindOfficeDetails.
        if (link == null) return
        view.setOnClickListener { openUrl(link) }
    }

    private fun bindOffices() {
        // The office picker row only appears when there is more than one office to choose from.
        if (referrerInfo.offices.size > 1) {
            binding.officesLayout.visible(true)
            binding.officesDivider.visible(true)
            binding.officesCount.text = referrerInfo.offices.size.toString()
            binding.officesLayout.setOnClickListener { startActivity(ReferrerOfficesActivity::class.java) }
        } else {
            binding.officesLayout.visible(false)
            binding.officesDivider.visible(false)
        }

    }

    private fun bindOfficeDetails() {
        // The map request takes the pair with second first, the reverse of the order the geo: URI
        // in onCreate uses.
        val coordinates = "" + referrerOfficeInfo.coordinate.second + "," + referrerOfficeInfo.coordinate.first

        // Static map image sized to the layout once it has been measured
        binding.mainLayout.doOnPreDraw {
            // Inside doOnPreDraw the layout has been measured, so its width is no longer zero.
            val width = binding.mainLayout.width
            // Scales the requested height to a 650-pixel-wide image with the view's aspect ratio,
            // for example a 400-pixel map in a 1300-pixel layout asks for 650x200.
            val height = binding.mapImage.height * 650 / width
            val builder = Picasso.get()
                .load("https://static-maps.yandex.ru/1.x/?ll=$coordinates&size=650,$height&z=17&l=map&pt=$coordinates,pm2rdm")
                .placeholder(DrawableRes.map_placeholder)
            builder.into(binding.mapImage)
        }

        binding.addressLine2.text = referrerOfficeInfo.addressLine2
        binding.addressLine1.text = referrerOfficeInfo.addressLine1

        binding.siteText.text = site
        binding.emailText.text = email

        binding.vk.visible(!referrerInfo.social.vk.isEmptyLink())
        binding.inst.visible(!referrerInfo.social.instagram.isEmptyLink())
        binding.ok.visible(!referrerInfo.social.ok.isEmptyLink())
        binding.fb.visible(!referrerInfo.social.fb.isEmptyLink())
        binding.youtube.visible(!referrerInfo.social.youtube.isEmptyLink())
        binding.zen.visible(!referrerInfo.social.zen.isEmptyLink())
        bindPhones()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferrerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The referrer must already be loaded, because the value is force-unwrapped and a null
        // throws here.
        referrerInfo = ReferrerRepository.getReferrerInfo().value!!
        // Fixes the office shown on this screen, which onResume later compares with the saved
        // choice.
        referrerOfficeInfo = selectedOffice
        with(binding.toolbar) {
            backButton.setOnClickListener { finish() }
            callButton.setOnClickListener { IntentHelper.dial(this@ReferrerActivity, phones[0]) }
            emailButton.setOnClickListener { openEmail(email) }
            titleText.text = referrerInfo.shortName
        }

        binding.openMap.setOnClickListener {
            val location = referrerOfficeInfo.coordinate
            val msg = referrerInfo.name
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${location.first},${location.second}?q=" + Uri.encode("${location.first},${location.second}(${msg})") + "&z=16")))
        }
        binding.shareButton.setOnClickListener {
            IntentHelper.shareText(this, site, referrerInfo.name, "")
        }

        binding.emailLayout.setOnClickListener {
            openEmail(email)
        }

        // Office details are bound first, then the office row, then the social click handlers.
        bindOfficeDetails()
        bindOffices()
        bindSocialLinks()
    }

    override fun onResume() {
        super.onResume()
        val selectedOffice = selectedOffice
        // Rebinds only when the saved selection changed, for example after the user picks another
        // office in the list screen this activity opens.
        if (selectedOffice != referrerOfficeInfo) {
            referrerOfficeInfo = referrerInfo.offices[getSelectedOfficeIndex(activity)]
            bindOfficeDetails()
        }
    }
}
