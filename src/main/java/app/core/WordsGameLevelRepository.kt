/*
 * A fixed, in-code list of levels built once when the object is first used; getLevels returns that
 * same list instance.
 */
package app.core

import org.fenromex.pdd.R
import org.fenromex.pdd.data.wordsgame.WordsGameLevel

/**
 * The words game's levels, in play order: a topic and the words to guess (lower case, "е" for
 * "ё", as typed answers are compared). The first level is open, the others locked.
 */
object WordsGameLevelRepository {
    /**
     * Renames the Java getter to levelList(), since getLevels() would clash with the function of
     * that name below.
     */
    @get:JvmName("levelList")
    val levels: List<WordsGameLevel> = listOf(
        WordsGameLevel(1, R.drawable.ic_words_level, "Дорожные знаки", false, listOf("стоп", "парковка", "обгон", "пешеход", "уступи")),
        WordsGameLevel(2, R.drawable.ic_words_level, "Автомобиль", true, listOf("руль", "фары", "тормоз", "колесо", "двигатель")),
        WordsGameLevel(3, R.drawable.ic_words_level, "На дороге", true, listOf("светофор", "перекресток", "разметка", "обочина", "тротуар")),
    )

    fun getLevels(): List<WordsGameLevel> = levels
}
