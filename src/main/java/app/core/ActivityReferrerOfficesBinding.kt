/*
 * Binds only the offices screen's LinearLayout root and its included toolbar; inflate() is the
 * sole entry point.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the driving school's offices list (layout activity_referrer_offices).
 */
class ActivityReferrerOfficesBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: ReferrerToolbarBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates without attaching. The root must be a LinearLayout, and the toolbar's root view
         * is looked up by id before it is wrapped.
         */
        fun inflate(inflater: LayoutInflater): ActivityReferrerOfficesBinding {
            val view = inflater.inflate(R.layout.activity_referrer_offices, null, false)
            return ActivityReferrerOfficesBinding(view as LinearLayout, ReferrerToolbarBinding.bind(view.findViewById(R.id.toolbar)))
        }
    }
}
