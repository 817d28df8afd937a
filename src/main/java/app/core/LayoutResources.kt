package app.core

import org.fenromex.pdd.R

/**
 * Layouts inflated by the Java view bindings.
 */
object LayoutResources {
    /** One labelled row (ItemViewBinding), such as the KoAP link under a question's hint. */
    @JvmField val itemLayout: Int = R.layout.item_view
}
