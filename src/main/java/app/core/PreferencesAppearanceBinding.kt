/*
 * Inflates or binds the appearance layout and exposes its system-theme switch, theme title, radio
 * group and preview image as typed fields. inflate builds the view and then runs bind, so both
 * paths fail the same way on an absent id.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium

/**
 * Views of the old appearance settings page (layout preferences_appearance).
 */
class PreferencesAppearanceBinding private constructor(
    private val rootView: ScrollView,
    val systemThemeSwitch: SwitchMaterial,
    val themeChooseTitle: TextViewRobotoMedium,
    val themesBtns: RadioGroup,
    val themePreview: ImageView,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PreferencesAppearanceBinding =
            bind(inflater.inflate(R.layout.preferences_appearance, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PreferencesAppearanceBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return PreferencesAppearanceBinding(
                view as ScrollView, find(R.id.systemThemeSwitch), find(R.id.themeChooseTitle),
                find(R.id.themesBtns), find(R.id.themePreview),
            )
        }
    }
}
