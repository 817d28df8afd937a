/*
 * Binds the test screen's layout to typed fields. inflate builds the view tree and passes it to
 * bind, which finds the top bar, the content block and the pager by id and wraps the first two in
 * their own bindings. The root must be a LinearLayout. One missing view fails the whole bind, so
 * no field is ever left null.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import org.fenromex.pdd.R

/**
 * Views of the test screen (layout activity_test): the top bar, the content block with the
 * answers selector, and the questions pager.
 */
class ActivityTestBinding private constructor(
    private val rootView: LinearLayout,
    val topBar: TestTopBarBinding,
    val content: ArtifactContentBinding,
    val pager: ViewPager2,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The tree is inflated without a parent, so the caller must put getRoot() into a window or
         * container itself.
         */
        fun inflate(inflater: LayoutInflater): ActivityTestBinding =
            bind(inflater.inflate(R.layout.activity_test, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ActivityTestBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return ActivityTestBinding(
                rootView = view as LinearLayout,
                topBar = TestTopBarBinding.bind(find(R.id.topBar)),
                content = ArtifactContentBinding.bind(find(R.id.content)),
                pager = find(R.id.pager),
            )
        }
    }
}
