/*
 * Tracks how well each exam question is known on four levels, keeping question ids in four
 * in-memory lists and storing the upper three as string sets in shared preferences. The
 * constructor loads the saved levels and puts every other provider question into DontKnow. Upgrade
 * and downgrade move an id one level and emit on updateEvents. The changes stay in memory until
 * save is called. getQuestions builds practice sets weighted toward weaker levels, while rating,
 * progress and grouping read the lists directly.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The context is used only to open the preferences; the provider supplies all questions for load
 * and resolves ids in getQuestions.
 */
class ExpressHelper(ctx: Context, private val questionsProvider: QuestionsProvider) {
    private val prefTimeSpent = "pref_express_time_spent"
    private val prefKnow = "pref_know"
    private val prefKnowGood = "pref_know_good"
    private val prefKnowPerfect = "pref_know_perfect"
    private val dontKnowIds = ArrayList<Int>()
    private val knowIds = ArrayList<Int>()
    private val knowGoodIds = ArrayList<Int>()
    private val knowPerfectIds = ArrayList<Int>()
    /**
     * Maps each level to its backing list, so lookups by level and edits through the named lists
     * act on the same objects.
     */
    private val idsByStatus = hashMapOf(
        KnowledgeLevel.DontKnow to dontKnowIds,
        KnowledgeLevel.Know to knowIds,
        KnowledgeLevel.KnowGood to knowGoodIds,
        KnowledgeLevel.KnowPerfect to knowPerfectIds,
    )
    /**
     * No replay is configured, so only collectors already subscribed at emission time receive an
     * event.
     */
    private val changesFlow = MutableSharedFlow<Unit>()
    val updateEvents: SharedFlow<Unit> = changesFlow.asSharedFlow()
    private var prefs: SharedPreferences? = ctx.getSharedPreferences("prefs_express_helper", 0)

    init {
        load()
        // Signals listeners once loading is done; it runs on a new Default-dispatcher scope, so
        // the constructor does not wait for it.
        CoroutineScope(Dispatchers.Default).launch { changesFlow.emit(Unit) }
    }

    /**
     * Adds to the stored total and writes it synchronously with commit; the total lives only in
     * preferences.
     */
    fun addTimeSpent(time: Int) {
        val editor = prefs!!.edit()
        editor.putInt(prefTimeSpent, getTimeSpent() + time)
        editor.commit()
    }

    // Moves the question one knowledge level down.
    fun downgrade(question: Question) {
        // A question already at DontKnow stays there, yet an update event is emitted in every
        // case.
        when (getStatus(question)) {
            KnowledgeLevel.Know -> {
                knowIds.remove(question.id)
                dontKnowIds.add(question.id)
            }
            KnowledgeLevel.KnowGood -> {
                knowGoodIds.remove(question.id)
                knowIds.add(question.id)
            }
            KnowledgeLevel.KnowPerfect -> {
                knowPerfectIds.remove(question.id)
                knowGoodIds.add(question.id)
            }
            else -> {}
        }
        CoroutineScope(Dispatchers.Default).launch { changesFlow.emit(Unit) }
    }

    // Restores the saved levels; every other question counts as not known.
    fun load() {
        // Load only appends, so the lists must be empty beforehand, as they are at construction
        // and after reset.
        knowIds.addAll(prefs!!.getStringSet(prefKnow, HashSet())!!.map { it.toInt() })
        knowGoodIds.addAll(prefs!!.getStringSet(prefKnowGood, HashSet())!!.map { it.toInt() })
        knowPerfectIds.addAll(prefs!!.getStringSet(prefKnowPerfect, HashSet())!!.map { it.toInt() })
        // DontKnow is not persisted: it is rebuilt from every provider question whose id is in
        // none of the three saved sets.
        val unknown = questionsProvider.getAllQuestions().toMutableList()
        unknown.removeAll {
            knowIds.contains(it.id) || knowGoodIds.contains(it.id) || knowPerfectIds.contains(it.id)
        }
        dontKnowIds.addAll(unknown.map { it.id })
    }

    fun getStatus(question: Question): KnowledgeLevel {
        // The id must be in one of the lists; otherwise firstOrNull yields null and !! throws
        // NullPointerException.
        return idsByStatus.toList().firstOrNull { it.second.contains(question.id) }!!.first
    }

    fun countByStatus(status: KnowledgeLevel): Int {
        return idsByStatus[status]!!.size
    }

    /**
     * With a level given, returns up to count questions from it in stored order; with null, builds
     * a shuffled set weighted toward weaker levels.
     */
    fun getQuestions(status: KnowledgeLevel?, count: Int): List<Question> {
        fun pickIds(selected: List<Int>, from: KnowledgeLevel, limit: Int): List<Int> {
            if (limit <= 0) {
                return emptyList()
            }
            // Skips ids picked earlier, then takes a random sample of at most limit.
            return idsByStatus[from]!!.filter { !selected.contains(it) }.shuffled().take(limit)
        }

        if (status != null) {
            return idsByStatus[status]!!
                .filter { questionsProvider.hasQuestion(it) }
                .map { questionsProvider.getQuestion(it) }
                .take(count)
        }
        // Cumulative shares of the result filled from each level, weakest first.
        val total = count.toFloat()
        // Each later level gets its cumulative share minus what is already picked, so a shortfall
        // rolls forward. For count 10 the limits are 7, 8, 9 and 10. With enough ids everywhere
        // that gives 7 DontKnow, 1 Know, 1 KnowGood and 1 KnowPerfect. With only 3 DontKnow ids,
        // Know may supply 5.
        val limits = hashMapOf(
            KnowledgeLevel.DontKnow to (0.7f * total).toInt(),
            KnowledgeLevel.Know to (0.8f * total).toInt(),
            KnowledgeLevel.KnowGood to (total * 0.9f).toInt(),
            KnowledgeLevel.KnowPerfect to count,
        )
        val ids = ArrayList<Int>()
        ids.addAll(pickIds(ids, KnowledgeLevel.DontKnow, limits[KnowledgeLevel.DontKnow]!!).take(count - ids.size))
        ids.addAll(pickIds(ids, KnowledgeLevel.Know, limits[KnowledgeLevel.Know]!! - ids.size))
        ids.addAll(pickIds(ids, KnowledgeLevel.KnowGood, limits[KnowledgeLevel.KnowGood]!! - ids.size))
        ids.addAll(pickIds(ids, KnowledgeLevel.KnowPerfect, limits[KnowledgeLevel.KnowPerfect]!! - ids.size))
        // Tops up from the provider's full list when the levels together held fewer than count
        // ids.
        if (ids.size < count) {
            ids.addAll(
                questionsProvider.getAllQuestions()
                    .filter { !ids.contains(it.id) }
                    .shuffled()
                    .take(count - ids.size)
                    .map { it.id }
            )
        }
        // Ids the provider reports it lacks are dropped, so the result can be shorter than count.
        return ids.shuffled()
            .filter { questionsProvider.hasQuestion(it) }
            .map { questionsProvider.getQuestion(it) }
    }

    fun getTimeSpent(): Int {
        return prefs!!.getInt(prefTimeSpent, 0)
    }

    fun reset() {
        // The lists are cleared because load only appends. Since apply updates the in-memory
        // preferences at once, load then reads empty sets and every question returns to DontKnow.
        prefs!!.edit().clear().apply()
        dontKnowIds.clear()
        knowIds.clear()
        knowGoodIds.clear()
        knowPerfectIds.clear()
        prefs!!.edit().putInt(prefTimeSpent, 0).apply()
        load()
    }

    fun save() {
        // Only the three upper levels are written, since load recomputes DontKnow; commit writes
        // synchronously.
        val editor = prefs!!.edit()
        editor.putStringSet(prefKnow, knowIds.map { it.toString() }.toHashSet())
        editor.putStringSet(prefKnowGood, knowGoodIds.map { it.toString() }.toHashSet())
        editor.putStringSet(prefKnowPerfect, knowPerfectIds.map { it.toString() }.toHashSet())
        editor.commit()
    }

    // Moves the question one knowledge level up.
    fun upgrade(question: Question) {
        // A question at KnowPerfect stays there; an event is still emitted, and nothing is saved.
        when (getStatus(question)) {
            KnowledgeLevel.DontKnow -> {
                dontKnowIds.remove(question.id)
                knowIds.add(question.id)
            }
            KnowledgeLevel.Know -> {
                knowIds.remove(question.id)
                knowGoodIds.add(question.id)
            }
            KnowledgeLevel.KnowGood -> {
                knowGoodIds.remove(question.id)
                knowPerfectIds.add(question.id)
            }
            else -> {}
        }
        CoroutineScope(Dispatchers.Default).launch { changesFlow.emit(Unit) }
    }

    /**
     * The mean knowledge level of all questions: 0 when none is known, 3 when every one is known
     * perfectly (DontKnow 0, Know 1, KnowGood 2, KnowPerfect 3).
     */
    fun getRating(): Float {
        val total = dontKnowIds.size + knowIds.size + knowGoodIds.size + knowPerfectIds.size
        if (total == 0) return 0f
        // For 2 DontKnow, 1 Know and 1 KnowPerfect: (1 + 3) / 4 = 1.0.
        return (knowIds.size + 2f * knowGoodIds.size + 3f * knowPerfectIds.size) / total
    }

    /** The share of questions known at any level, 0f to 1f (0f with no questions). */
    fun progress(): Float {
        val total = dontKnowIds.size + knowIds.size + knowGoodIds.size + knowPerfectIds.size
        if (total == 0) return 0f
        // For 4 questions with 1 in DontKnow: (4 - 1) / 4 = 0.75.
        return (total - dontKnowIds.size).toFloat() / total
    }

    /** The question ids of each level, as they stand now. */
    fun getGroupedQuestions(): Map<KnowledgeLevel, List<Int>> = idsByStatus.mapValues { it.value.toList() }

    /** The colour that stands for [level] in charts and legends. */
    fun getColor(ctx: Context, level: KnowledgeLevel): Int = androidx.core.content.ContextCompat.getColor(
        ctx,
        when (level) {
            KnowledgeLevel.KnowPerfect -> org.fenromex.pdd.R.color.express_know_perfect_color
            KnowledgeLevel.KnowGood -> org.fenromex.pdd.R.color.express_know_good_color
            KnowledgeLevel.Know -> org.fenromex.pdd.R.color.express_know_color
            KnowledgeLevel.DontKnow -> org.fenromex.pdd.R.color.express_dont_know_color
        },
    )

    /** The name of [level] as the express screens show it. */
    fun getTitle(ctx: Context, level: KnowledgeLevel): String = ctx.getString(
        when (level) {
            KnowledgeLevel.KnowPerfect -> StringIds.knowPerfectTitle
            KnowledgeLevel.KnowGood -> StringIds.knowGoodTitle
            KnowledgeLevel.Know -> StringIds.knowTitle
            KnowledgeLevel.DontKnow -> StringIds.dontKnowTitle
        },
    )

    companion object
}
