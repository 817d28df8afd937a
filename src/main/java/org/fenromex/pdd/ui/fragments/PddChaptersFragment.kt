/*
 * Reads the bundled contents JSON, keeps the top-level entries that have a file name, and lists
 * them. The two helpers here are shared with SignsFragment, which reads the same contents but
 * picks the pages nested under the sections.
 */
package org.fenromex.pdd.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.Json
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

/** The rules' chapters (the bundled pages listed at the top of app_items.json); a tap opens one in the host. */
class PddChaptersFragment : Fragment() {
    interface OnChapterSelectedListener {
        fun onChapterSelected(url: String, name: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Entries with a null or blank fileName are sections, not pages; dropping them here is
        // what makes the fileName!! below hold.
        val chapters = pddContents(inflater.context).items.orEmpty().filter { !it.fileName.isNullOrBlank() }
        // The host activity must implement OnChapterSelectedListener and receives the file name as
        // the url.
        return pageList(inflater.context, chapters) {
            (requireActivity() as OnChapterSelectedListener).onChapterSelected(it.fileName!!, it.name)
        }
    }
}

/** The contents of the bundled rules pages (assets/httppages/pddhttp/app_items.json). */
internal fun pddContents(context: Context): HighwayCodeItemInfo =
    Json { ignoreUnknownKeys = true }.decodeFromString(
        context.assets.open("httppages/pddhttp/app_items.json").bufferedReader().readText()
    )

/** A list of pages by name; a tap hands the page to [onClick]. */
internal fun pageList(context: Context, pages: List<HighwayCodeItemInfo>, onClick: (HighwayCodeItemInfo) -> Unit): View =
    rowList(context, pages.map { it.name }) { onClick(pages[it]) }
