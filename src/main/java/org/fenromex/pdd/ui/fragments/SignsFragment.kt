/*
 * Lists the sign pages, which sit one level down in the same contents JSON that the chapters list
 * reads.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** The rules' appendices with the road signs (the pages inside the sections of app_items.json); a tap opens one in the host. */
class SignsFragment : Fragment() {
    interface OnSignSelectedListener {
        fun onSignSelected(url: String, name: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A top-level entry without a file name is a section, and its children that have a file
        // name are the pages. Deeper levels are not read, and each top-level entry feeds either
        // this list or the chapters list, never both.
        val pages = pddContents(inflater.context).items.orEmpty()
            .filter { it.fileName.isNullOrBlank() }
            .flatMap { it.items.orEmpty() }
            .filter { !it.fileName.isNullOrBlank() }
        return pageList(inflater.context, pages) {
            (requireActivity() as OnSignSelectedListener).onSignSelected(it.fileName!!, it.name)
        }
    }
}
