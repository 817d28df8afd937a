/*
 * Resource ids for nine weights of one font family, from thin to black. They are read once when
 * the object first loads, so callers can pick a weight by name.
 */
package app.core

import androidx.annotation.FontRes
import org.fenromex.pdd.R

/**
 * Font resource ids of the app's Noto Sans SC faces, one file per weight.
 */
object FontResources {
    @FontRes val NOTO_SANS_SC_THIN: Int = R.font.noto_sans_sc_thin
    @FontRes val NOTO_SANS_SC_EXT_LIGHT: Int = R.font.noto_sans_sc_ext_light
    @FontRes val NOTO_SANS_SC_LIGHT: Int = R.font.noto_sans_sc_light
    @FontRes val NOTO_SANS_SC_REGULAR: Int = R.font.noto_sans_sc_regular
    @FontRes val NOTO_SANS_SC_MEDIUM: Int = R.font.noto_sans_sc_medium
    @FontRes val NOTO_SANS_SC_SEMIBOLD: Int = R.font.noto_sans_sc_semibold
    @FontRes val NOTO_SANS_SC_BOLD: Int = R.font.noto_sans_sc_bold
    @FontRes val NOTO_SANS_SC_EXTRA_BOLD: Int = R.font.noto_sans_sc_extra_bold
    @FontRes val NOTO_SANS_SC_BLACK: Int = R.font.noto_sans_sc_black
}
