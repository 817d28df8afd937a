/*
 * Owns at most one TextToSpeech engine between start and stop and publishes through LiveData
 * whether it can speak. start builds the engine, and its init callback sets the availability that
 * onQuestionShown checks before speaking. stop shuts the engine down and clears the flag, so a
 * later start builds a fresh engine.
 */
package app.core

import android.app.Application
import android.speech.tts.TextToSpeech
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Reads questions aloud on the test screen. [speechLiveData] says whether speech can be used
 * (the engine started and speaks the app's language), which shows the auto-speech button; with
 * auto play on (a setting), each question shown is read: its text, then its answers in order.
 * The onboarding test gets no speech.
 */
class QuestionSpeech(
    private val app: Application,
    private val settings: SettingsStore
) {
    private val available = MutableLiveData(false)
    val speechLiveData: LiveData<Boolean> get() = available

    private var engine: TextToSpeech? = null

    fun start(testMode: TestMode) {
        // A second start while an engine exists is ignored, so only one engine is ever held.
        if (testMode == TestMode.Onboarding || engine != null) return
        engine = TextToSpeech(app) { status ->
            val tts = engine ?: return@TextToSpeech
            val locale = app.resources.configuration.locales[0]
            val result = if (status == TextToSpeech.SUCCESS) tts.setLanguage(locale) else TextToSpeech.LANG_NOT_SUPPORTED
            // setLanguage returns 0 or more when the language is usable and a negative code for
            // missing data (-1) or no support (-2); a failed init counts as no support. So 1
            // (country available) gives true and -1 gives false.
            available.postValue(result >= TextToSpeech.LANG_AVAILABLE)
        }
    }

    /** Speaks [question] when speech works and auto play is on; an earlier reading is cut off. */
    fun onQuestionShown(question: Question) {
        val tts = engine ?: return
        if (available.value != true) return
        CoroutineScope(Dispatchers2.main()).launch {
            if (!settings.speechAutoPlayFlow.first()) return@launch
            val text = buildList {
                question.text?.let { add(it) }
                // Text "Stop?" with answers "Yes" and "No" is read as three lines: "Stop?", "1.
                // Yes", "2. No"; a null text only drops the first line.
                question.answers.forEachIndexed { index, answer -> add("${index + 1}. ${answer.text}") }
            }.joinToString("\n")
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "question_${question.id}")
        }
    }

    /** Flips the auto play setting; turning it off stops the current reading. */
    fun toggleAutoSpeech() {
        CoroutineScope(Dispatchers2.io()).launch {
            val enabled = !settings.speechAutoPlayFlow.first()
            settings.setSpeechAutoPlay(enabled)
            if (!enabled) engine?.stop()
        }
    }

    fun stop() {
        engine?.stop()
        engine?.shutdown()
        engine = null
        available.postValue(false)
    }
}
