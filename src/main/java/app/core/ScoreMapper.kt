/*
 * Both mappings return the theme id unchanged and ignore their second argument, so questions and
 * themes always end up under the same id.
 */
package app.core

/**
 * Maps the theme (category) ids of the question database to the ids the app files questions and
 * themes under. The Russian database numbers its categories as the app does, so both mappings keep
 * the id as it is: questions ([ThemeIdMapper.mapTheme]) and themes ([mapThemeId]) keep matching.
 */
object ScoreMapper {

    fun mapThemeId(themeId: Int, filterByLanguage: Boolean): Int = themeId

    object ThemeIdMapper {
        fun mapTheme(themeId: Int, hasScroll: Boolean): Int = themeId
    }
}
