/*
 * Binds the test screen's LinearLayout root and its included header, wrapping the header in its
 * own binding.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the patrol-stop test screen (layout activity_dps_test): the close header with the
 * progress text; the questions go into its fragment container.
 */
class ActivityDpsTestBinding private constructor(
    private val rootView: LinearLayout,
    val header: CloseHeaderBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityDpsTestBinding =
            bind(inflater.inflate(R.layout.activity_dps_test, null, false))

        /**
         * The root must be a LinearLayout, or the cast throws ClassCastException.
         */
        fun bind(view: View): ActivityDpsTestBinding = ActivityDpsTestBinding(
            rootView = view as LinearLayout,
            header = CloseHeaderBinding.bind(view.findViewById(R.id.header)),
        )
    }
}
