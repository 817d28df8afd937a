/*
 * Shows the referrer's offices as a list of tappable address rows. Tapping a row hands that
 * office's position to ReferrerActivity and closes this screen.
 */
package org.fenromex.pdd.ui.activities

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.core.ActivityReferrerOfficesBinding
import app.core.IdRes
import app.core.LayoutRes
import app.core.ReferrerRepository
import app.core.asActivity
import org.fenromex.pdd.ui.activities.base.ExamActivity

/**
 * Список филиалов
 */
class ReferrerOfficesActivity : ExamActivity() {

    override val screenName = "referrer_offices"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReferrerOfficesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.run {
            titleText.text = "Филиалы"
            backButton.setOnClickListener { finish() }
        }
        // The `!!` throws if the repository has no referrer info yet, so this screen relies on
        // that info being loaded before it opens.
        val info = ReferrerRepository.getReferrerInfo().value!!
        info.offices.forEachIndexed { index, office ->
            val officeView = layoutInflater.inflate(LayoutRes.referrerOffice, null) as TextView
            officeView.text = "${office.addressLine1}, ${office.addressLine2}"
            // The index is the office's position in info.offices, so the selection refers back to
            // that list's order.
            officeView.setOnClickListener { selectOffice(index) }
            findViewById<ViewGroup>(IdRes.officesContainer).addView(officeView)
        }
    }

    private fun selectOffice(officeIndex: Int) {
        ReferrerActivity.setSelectedOfficeIndex(this.asActivity(), officeIndex)
        finish()
    }

}
