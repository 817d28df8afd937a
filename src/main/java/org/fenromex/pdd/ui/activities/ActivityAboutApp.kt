/*
 * Builds the "about" screen. It wires rows to rating, sharing, feedback, community pages, privacy,
 * settings and purchase restore, and hides rows that do not apply to the current region. Referrer
 * info and ProductsViewModel LiveData are observed with this activity as lifecycle owner, so the
 * UI fills in as data arrives. A full-version purchase runs as a loop: the buy button calls
 * PurchaseManager.buy with the view model, the view model emits buyLaunchEvent, this activity
 * launches the billing flow, and the view model reports success or registration failure back
 * through its other events.
 */
package org.fenromex.pdd.ui.activities

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import app.core.AboutAppBinding
import app.core.AppLog
import app.core.PurchaseParams as BillingFlowRequest
import app.core.BillingProvider
import app.core.Dialogs
import app.core.EventTracker
import app.core.Navigator
import app.core.ProductCatalog
import app.core.ProductType
import app.core.PurchaseManager
import app.core.BillingError as PurchaseRegistrationError
import app.core.ReferrerRepository
import app.core.Region
import app.core.StatsTracker
import app.core.asContext
import app.core.clickable
import app.core.colorFromRes
import app.core.openUrl
import app.core.visFromBoolean
import app.core.getExamApp
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.fragments.PreferencesForm
import org.fenromex.pdd.ui.fragments.WriteDevelopersForm
import ru.fenromex.analytics.purchases.data.ProductStatus
import ru.fenromex.analytics.purchases.data.isEntitlementActive
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

class ActivityAboutApp: ActivityWithStyling() {

    /**
     * Assigned in onCreate before any listener or observer that reads it is registered.
     */
    private lateinit var binding: AboutAppBinding

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and its
     * LiveData re-delivers the latest value to the new observers.
     */
    private val viewModel: ProductsViewModel by viewModels()

    private fun onRateAppClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        EventTracker.rateAppClicked()
        Navigator.rateApp(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatsTracker.aboutOpened()

        binding = AboutAppBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(findViewById(R.id.mainToolbar), withHomeAsUp = true)

        binding.referrerBtn.setOnClickListener { onReferrerClick(it) }

        binding.layoutRateApp.setOnClickListener { onRateAppClick(it) }

        // set send to a friend listener handler
        binding.layoutShare.setOnClickListener { onShareClick(it) }

        // set write to developers listener handler
        binding.layoutWriteDevelopers.setOnClickListener { onWriteDevelopersClick(it) }

        // set vk button listener
        binding.layoutVkGroup.setOnClickListener { onVkGroupClick(it) }

        // set fb button listener
        binding.layoutFbGroup.setOnClickListener { onFbGroupClick(it) }
        // VK row is kept only in Russia, the FB row only in Poland or Russia, and the DVSA info
        // only in the UK. For example, in the UK both VK and FB rows are hidden and dvsaInfo is
        // shown.
        if (!Region.isRussia()) {
            binding.layoutVkGroup.visFromBoolean(false)
        }
        if (!Region.isPoland() && !Region.isRussia()) {
            binding.layoutFbGroup.visFromBoolean(false)
        }

        binding.dvsaInfo.visFromBoolean(Region.isUk())

        // Null emissions are ignored, so the referrer row keeps its layout visibility until info
        // arrives. Once shown, a later null does not hide it again. Picasso loads the logo
        // asynchronously.
        ReferrerRepository.referrerInfo().observe(this) {
            it?.let { referrerInfo ->
                Picasso.get()
                    .load(referrerInfo.logoAndroid)
                    .into(binding.referrerLogo)
                binding.referrerName.text = referrerInfo.name

                binding.referrerDivider1.visFromBoolean(true)
                binding.referrerDivider2.visFromBoolean(true)
                binding.referrerBtn.visFromBoolean(true)
                binding.referrerBtnText.text = referrerInfo.name
            }
        }

        // set current app version and actual ticket source
        val tvCurAppVersion = findViewById<TextView>(R.id.tvCurAppVersion)
        tvCurAppVersion.text = getString(R.string.form_options_version, "4.5.6.1")
        val source = getString(R.string.form_options_tickets_gibdd)
        // Only the Russian variant includes a date in the ticket source text.
        val sourceFull = if (Region.isRussia()) {
            getString(R.string.form_options_tickets_source_with_date, source, "02.01.2020")
        } else {
            getString(R.string.form_options_tickets_source, source)
        }
        val spn = SpannableString(sourceFull)
        val tvTicketActual = findViewById<TextView>(R.id.tvTicketActual)
        // The click handler on the source text opens officialSiteUrl, which the companion picks by
        // region. LinkMovementMethod on the next step is needed for the tap to reach it.
        tvTicketActual.text = spn.clickable(source, colorFromRes(R.color.mainBlue, asContext())) {
            Navigator.openWebPage(this, officialSiteUrl, getString(R.string.AboutForm_Gibdd_Title), "")
        }
        tvTicketActual.movementMethod = LinkMovementMethod.getInstance()

        findViewById<View>(R.id.layoutPrivacy).setOnClickListener { onPrivacyClick(it) }
        findViewById<View>(R.id.layoutSettings).setOnClickListener { onSettingsClick(it) }
        binding.layoutRestorePurchases.setOnClickListener { onRestorePurchasesClick(it) }
        showSchoolBanner()

        // Each observer delivers only while this activity is at least started and is removed when
        // it is destroyed.
        viewModel.products.observe(this) { onProductsLoaded(it) }
        viewModel.buyLaunchEvent.observe(this) { onBuyLaunchEvent(it) }
        viewModel.buySuccessEvent.observe(this) { onBuySuccessEvent(it) }
        viewModel.loading.observe(this) { onLoadingChanged(it) }
        viewModel.purchaseRegistrationFailEvent.observe(this) { onPurchaseRegistrationFail(it) }
    }


    override fun onResume() {
        super.onResume()
        EventTracker.aboutScreenShown()
    }

    private fun onShareClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        EventTracker.shareClicked()
        StatsTracker.shareClicked()
        Navigator.shareApp(this)
    }

    private fun onWriteDevelopersClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        EventTracker.writeDevelopersClicked()
        startActivity(Intent(this, WriteDevelopersForm::class.java))
    }

    private fun onVkGroupClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        Navigator.openVkGroup(this)
        StatsTracker.vkGroupClicked("about_form")
    }

    private fun onFbGroupClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        Navigator.openFbGroup(this)
        StatsTracker.fbGroupClicked("about_form")
    }

    private fun onPrivacyClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        EventTracker.privacyClicked()
        val url = if (Region.isRussia()) {
            "https://rules-site.example/privacy.php?lang=ru"
        } else {
            "https://app-vendor.example/legal/privacy/"
        }
        BrowserActivity.start(this, getString(R.string.AboutForm_License), url, "privacy")
    }

    private fun onSettingsClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        startActivity(Intent(this, PreferencesForm::class.java))
    }

    private fun onRestorePurchasesClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // Only starts a purchase sync and logs the click; this method shows no feedback of its
        // own.
        BillingProvider.billing().syncPurchases()
        EventTracker.restorePurchasesClicked("info")
    }

    private fun showSchoolBanner() {
        // Remote config is read once at creation, so a later config change does not affect an open
        // screen.
        val serverData = asContext().getExamApp().remoteConfig.get().shareSettings
        val link = serverData.schoolLanding
        // The banner appears only in Russia with a non-blank landing link; otherwise no listener
        // is attached. The banner and its button share one listener, so either tap opens the same
        // link.
        if (Region.isRussia() && !link.isBlank()) {
            val listener = View.OnClickListener { onSchoolLinkClick(link, it) }
            val bannerLayoutView = findViewById<View>(R.id.appForSchoolLayout)
            bannerLayoutView.visFromBoolean(true)
            bannerLayoutView.setOnClickListener(listener)
            findViewById<View>(R.id.appForSchoolBtn).setOnClickListener(listener)
        }
    }

    private fun onSchoolLinkClick(schoolLandingUrl: String, @Suppress("UNUSED_PARAMETER") view: View) {
        StatsTracker.schoolLinkClicked()
        openUrl(schoolLandingUrl)
    }

    private fun onFullVersionBuyClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        StatsTracker.fullVersionBuyClicked()
        EventTracker.buyClicked(asContext(), "info")
        PurchaseManager.buy(this, ProductCatalog.Skus.fullVersion, viewModel, "about_app")
    }

    private fun onReferrerClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        StatsTracker.referrerClicked()
        startActivity(Intent(this, ReferrerActivity::class.java))
    }

    private fun onProductsLoaded(products: HashMap<String, ProductStatus>) {
        AppLog.log("products $products")
        // Products are keyed by enum name. A missing entry yields null, which
        // updateFullVersionButton treats as not entitled.
        updateFullVersionButton(products[ProductType.FullVersion.name])
    }

    private fun updateFullVersionButton(productStatus: ProductStatus?) {
        val skuDetails = PurchaseManager.getDetails(ProductType.FullVersion)
        if (skuDetails == null) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("Cannot get skuDetails"))
        }
        // The button is visible only when the entitlement is not active and details exist. For
        // example, with a null status and details present it is visible; with an active status it
        // is hidden either way. Missing details are also recorded to Crashlytics as a non-fatal
        // exception.
        val visible = (productStatus?.isEntitlementActive() != true) && (skuDetails != null)
        AppLog.log(
            "productStatus.isEntitlementActive ${productStatus?.isEntitlementActive()} " +
                "getDetails ${skuDetails == null} $visible"
        )
        binding.btnFullBuy.visFromBoolean(visible)
        if (visible) {
            StatsTracker.fullVersionButtonShown()
            binding.btnFullBuy.setOnClickListener { onFullVersionBuyClick(it) }
            // The !! holds because visible implies skuDetails is non-null. Each products emission
            // that keeps the button visible sets a fresh listener and price text.
            binding.btnFullBuy.text = getString(R.string.AboutForm_Without_Ads, skuDetails!!.f())
        }
    }

    private fun onBuyLaunchEvent(it: BillingFlowRequest) {
        // The request comes from the view model, but launching the billing flow needs an Activity,
        // so it happens here. The returned response code is recorded with the "about_app" source.
        val responseCode = BillingProvider.billing().launchBillingFlow(this, it)
        StatsTracker.billingFlowLaunched(responseCode, "about_app")
        AppLog.log("buyLaunchEvent responseCode $responseCode")
    }

    private fun onBuySuccessEvent(productId: String) {
        AppLog.log("buySuccessEvent")
        Toast.makeText(asContext(), R.string.thanks_for_purchase_message, Toast.LENGTH_LONG).show()
        StatsTracker.purchaseSucceeded()
        EventTracker.purchaseCompleted(asContext(), "info")
    }

    private fun onLoadingChanged(loading: Boolean) {
        binding.loading.visFromBoolean(loading)
    }

    private fun onPurchaseRegistrationFail(exception: PurchaseRegistrationError) {
        AppLog.log("purchaseRegistrationFailEvent $exception")
        // The error dialog's action opens WriteDevelopersForm so the user can report the failed
        // registration.
        Dialogs.showDialog(
            this,
            getString(R.string.CommonError),
            getString(R.string.unable_to_register_purchase),
            getString(R.string.email_write_to_us),
            { startActivity(Intent(this, WriteDevelopersForm::class.java)) }
        )
    }

    companion object {

        /**
         * Evaluated once when the companion is first initialised, so the region at that moment
         * fixes the URL for the process. Poland and the UK have their own pages; every other
         * region falls back to the default.
         */
        val officialSiteUrl = when {
            Region.isPoland() -> "https://www.gov.pl/web/infrastruktura/jak-uzyskac-prawo-jazdy"
            Region.isUk() -> "https://www.gov.uk"
            else -> "http://www.gibdd.ru/"
        }
    }

}
