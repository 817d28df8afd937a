/*
 * Keeps the favourite ids in an in-memory set that mirrors a comma-joined string in a private
 * preferences file. The set is loaded at construction, and every change writes the whole set back.
 * favoriteQuestions and sync compare the ids against the QuestionsProvider's full question list.
 */
package app.core

import android.content.Context
import com.exam.data.questions.questions.Question

/**
 * The questions the user marked as favourite, by id, kept in shared preferences. The favourites
 * test and the statistics read them from here.
 */
class FavoriteQuestionsManager(
    ctx: Context,
    private val questionsProvider: QuestionsProvider
) {
    private val prefs = ctx.getSharedPreferences("favorite_questions", Context.MODE_PRIVATE)

    /**
     * A linked set keeps the marking order and ignores a second add of the same id.
     */
    private val ids = linkedSetOf<Int>()

    init {
        // Runs at construction, so the set matches storage before first use.
        reload()
    }

    fun isFavorite(id: Int): Boolean = id in ids

    fun add(id: Int) {
        // Adding an id already present changes nothing but still saves.
        ids.add(id)
        save()
    }

    fun remove(id: Int) {
        ids.remove(id)
        save()
    }

    /** In the order they were marked. */
    fun getIds(): List<Int> = ids.toList()

    /** Favourites whose question is in the loaded question base. */
    fun favoriteQuestions(): List<Question> {
        // If ids repeat in the list, the last question with that id wins.
        val loaded = questionsProvider.getAllQuestions().associateBy { it.id }
        // Ids with no loaded question are skipped here but stay stored.
        return ids.mapNotNull { loaded[it] }
    }

    fun clear() {
        ids.clear()
        save()
    }

    /** Reads the stored ids again, dropping what is only in memory. */
    fun reload() {
        ids.clear()
        // For example, "3,17,5" gives 3, 17 and 5. A missing or empty value gives no ids, and a
        // non-number makes toInt throw.
        prefs.getString(KEY_IDS, null)
            ?.split(',')
            ?.filter { it.isNotEmpty() }
            ?.forEach { ids.add(it.toInt()) }
    }

    /**
     * Drops ids whose question is no longer in the question base (after a database update or a
     * change of region), so counts and the favourites test only see existing questions.
     */
    fun sync() {
        val existing = questionsProvider.getAllQuestions().map { it.id }.toSet()
        // An empty question list returns early, so an unloaded base never wipes the favourites.
        if (existing.isEmpty()) return
        // retainAll reports true only when it removed something, so storage is written only on a
        // change.
        if (ids.retainAll(existing)) save()
    }

    fun save() {
        // apply writes in the background; the in-memory set is already current.
        prefs.edit().putString(KEY_IDS, ids.joinToString(",")).apply()
    }

    companion object {
        private const val KEY_IDS = "ids"

        /** The app's favourites (the one the favourites test reads). */
        @JvmStatic
        fun getInstance(context: Context): FavoriteQuestionsManager =
            ((context.applicationContext as ComponentHolder).generatedComponent() as org.fenromex.pdd.DaggerAppComponent.AppComponentImpl)
                .favoriteQuestionsManagerProvider.get() as FavoriteQuestionsManager
    }
}
