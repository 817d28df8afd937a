package app.core

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.fenromex.pdd.DaggerAppComponent
import org.fenromex.pdd.data.wordsgame.WordsGameLevel

/**
 * The words game ("guess the words" of a topic): the chosen level, its answers solved so far (kept
 * per level, so a level goes on where it was left), the hint (one every [HINT_COOLDOWN_S] seconds)
 * and whether locked levels are closed, which they are for users without premium.
 */
class WordsGameViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context get() = getApplication()

    val levelsClosed: LiveData<Boolean> = MutableLiveData(!isPremium(application))

    fun getLevelsClosedLiveData(): LiveData<Boolean> = levelsClosed

    lateinit var currentLevel: WordsGameLevel
        private set

    val solvedAnswers = mutableListOf<String>()

    val levelProgress = MutableLiveData(0f)

    val hintEnabled = MutableLiveData(hintCooldown(application) == 0)

    /** Set once the chosen level's round is won. */
    var isFinished = false

    /** A level is chosen and may be played: it is open, or locked levels are not closed. */
    val isLevelAvailable: Boolean
        get() = ::currentLevel.isInitialized && !(currentLevel.locked && levelsClosed.value == true)

    val remainingAnswers: Int get() = currentLevel.answers.count { it !in solvedAnswers }

    /** After a won round the screen shows the levels to go on with. */
    val shouldShowLevels: Boolean get() = isFinished

    fun selectLevel(level: WordsGameLevel) {
        currentLevel = level
        solvedAnswers.clear()
        solvedAnswers.addAll(solved(context, level))
        isFinished = false
        levelProgress.value = getProgress(context, level)
        hintEnabled.value = hintCooldown(context) == 0
    }

    /** True, and kept, when [answer] is one of the level's answers not solved yet. */
    fun tryAnswer(answer: String): Boolean {
        hintEnabled.value = hintCooldown(context) == 0
        if (answer !in currentLevel.answers || answer in solvedAnswers) return false
        solvedAnswers.add(answer)
        prefs(context).edit { putStringSet(solvedKey(currentLevel), solvedAnswers.toSet()) }
        levelProgress.value = getProgress(context, currentLevel)
        return true
    }

    companion object {
        private const val HINT_COOLDOWN_S = 5 * 60
        private const val HINT_USED_KEY = "hint_used_at"

        private fun prefs(ctx: Context) = ctx.getSharedPreferences("words_game", Context.MODE_PRIVATE)

        private fun solvedKey(level: WordsGameLevel) = "solved_${level.id}"

        private fun solved(ctx: Context, level: WordsGameLevel): Set<String> =
            prefs(ctx).getStringSet(solvedKey(level), emptySet()).orEmpty().filter { it in level.answers }.toSet()

        private fun isPremium(ctx: Context): Boolean =
            (((ctx.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
                .eventTrackerProvider.get() as SelnodexRepository).isPremium()

        /** Share of the level's answers solved, 0 to 1. */
        fun getProgress(ctx: Context, level: WordsGameLevel): Float =
            if (level.answers.isEmpty()) 0f else solved(ctx, level).size.toFloat() / level.answers.size

        /** Levels with every answer solved. */
        fun countCompleted(ctx: Context): Int = WordsGameLevelRepository.levels.count { getProgress(ctx, it) == 1f }

        /** Uses the hint: the next one comes after the cooldown. */
        fun consumeHint(ctx: Context) {
            prefs(ctx).edit { putLong(HINT_USED_KEY, System.currentTimeMillis()) }
        }

        /** Seconds until the next hint; 0 when one is available. */
        fun hintCooldown(ctx: Context): Int {
            val passed = (System.currentTimeMillis() - prefs(ctx).getLong(HINT_USED_KEY, 0L)) / 1000
            return (HINT_COOLDOWN_S - passed).coerceAtLeast(0).toInt()
        }

        /** The hint's cooldown as minutes and seconds, e.g. "4:05". */
        fun remainingHintTime(ctx: Context): String {
            val s = hintCooldown(ctx)
            return "%d:%02d".format(s / 60, s % 60)
        }
    }
}
