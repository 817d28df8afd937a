/*
 * Shows the word game's level list, where each level from WordsGameLevelRepository becomes an
 * inflated row whose status icon shows a lock, a completed mark or a progress ring. onViewCreated
 * sets up the toolbar, builds the rows, then observes the levels-closed LiveData so that each
 * emission rebinds every icon. Tapping a row either opens ClosedLevelDialog or, after a delay,
 * selects the level in the view model and navigates to it. Rows are matched to levels by position,
 * so buildLevelViews must run before any refresh, and the repository must return levels in the
 * same order each time.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.core.Analytics
import app.core.ClosedLevelDialog
import app.core.LevelProgressDrawable
import app.core.WordsGameLevelDirections
import app.core.WordsGameLevelRepository
import app.core.WordsGameViewModel
import app.core.dp
import app.core.getColor
import app.core.getViewModel
import app.core.navigateTo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.data.wordsgame.WordsGameLevel
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.WordsGameActivity
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium

class WordsGameLevelsFragment : Fragment(R.layout.fragment_words_game_levels) {
    /**
     * Taken from the hosting activity in onViewCreated; the companion's onLevelClick reads it
     * through the fragment it is given.
     */
    private lateinit var viewModel: WordsGameViewModel
    /**
     * Set in onViewCreated; buildLevelViews and refreshLevelIcons read it, so neither may run
     * before that.
     */
    private lateinit var rootView: View

    companion object LevelItemBinder {

        private fun refreshLevelIcons(
            act: WordsGameActivity,
            fragment: WordsGameLevelsFragment,
            b1: Boolean?
        ) {
            val levels = WordsGameLevelRepository.getLevels()

            levels.forEachIndexed { index, wordsGameLevel ->
                val levelsContainer = fragment.rootView.findViewById<LinearLayout>(R.id.levelsLayout)
                // The row is picked by the level's index, so the container must hold at least as
                // many children as there are levels or this lookup throws.
                val levelView = levelsContainer[index]

                bindLevelView(
                    act,
                    wordsGameLevel,
                    levelView
                )
            }
        }

        private fun onLevelClick(
            level: WordsGameLevel,
            fragment: WordsGameLevelsFragment,
            view: View
        ) {
            // A locked level is refused only while the closed flag is true; when it is false,
            // locked levels open like any other. The !! requires the LiveData to already hold a
            // value.
            if (level.locked && fragment.viewModel.getLevelsClosedLiveData().value!!) {
                ClosedLevelDialog().show(
                    fragment.requireActivity().supportFragmentManager,
                    "closedLevel"
                )
                return
            }

            // Logging, selection and navigation run on the main thread 300 ms after the tap, not
            // at once, and not once the levels' view is gone.
            fragment.viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                delay(300)
                Analytics.instance.logLevelOpened(level.id)
                val bu = fragment.viewModel
                bu.selectLevel(level)
                fragment.findNavController()
                    .navigateTo(WordsGameLevelDirections.actionLevel(level))
            }
        }

        fun bindLevelView(
            act: WordsGameActivity,
            level: WordsGameLevel,
            levelView: View
        ) {
            // Same test as onLevelClick, so a row shows the lock exactly when tapping it would
            // open the dialog. The view model comes from the activity because this public method
            // receives no fragment.
            if (level.locked && act.getViewModel(WordsGameViewModel::class.java)
                    .getLevelsClosedLiveData().value!!
            ) {
                levelView.findViewById<ImageView>(R.id.statusIcon)
                    .setImageResource(R.drawable.ic_lock)
                levelView.findViewById<ImageView>(R.id.statusIcon)
                    .setBackgroundResource(0)
                return
            }

            val progress = WordsGameViewModel.getProgress(act.applicationContext, level)

            // Only a progress of exactly 1f counts as complete; for example, 0.25 falls through
            // and draws a 90-degree arc.
            if (progress == 1f) {
                levelView.findViewById<ImageView>(R.id.statusIcon)
                    .setImageResource(R.drawable.ic_level_complete)
                levelView.findViewById<ImageView>(R.id.statusIcon)
                    .setBackgroundResource(0)
            } else {
                levelView.findViewById<ImageView>(R.id.statusIcon).setImageDrawable(
                    LevelProgressDrawable(
                        dp(2),
                        0,
                        getColor(R.color.mainBlue, act),
                        progress * 360f
                    )
                )
                levelView.findViewById<ImageView>(R.id.statusIcon)
                    .setBackgroundResource(R.drawable.ic_play_level)
            }
        }
    }

    private fun buildLevelViews() {
        // Leaves exactly one child per level in the container, matching the index lookup in
        // refreshLevelIcons.
        rootView.findViewById<LinearLayout>(R.id.levelsLayout).removeAllViews()

        val levels = WordsGameLevelRepository.getLevels()

        levels.forEach { level ->
            val levelView = layoutInflater.inflate(R.layout.words_game_level_item, null)

            levelView.findViewById<ImageView>(R.id.levelImage).setImageResource(level.iconRes)
            levelView.findViewById<TextViewRobotoMedium>(R.id.levelName).text = level.name

            levelView.setOnClickListener {
                // Passes this fragment so the companion method can reach its view model and
                // navigation controller.
                onLevelClick(level, this, it)
            }

            rootView.findViewById<LinearLayout>(R.id.levelsLayout).addView(levelView)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view
        val act = activity as WordsGameActivity
        viewModel = requireActivity().getViewModel(WordsGameViewModel::class.java)

        setHasOptionsMenu(true)
        act.setSupportActionBar(view.findViewById(R.id.toolbar))
        act.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar!!.setHomeButtonEnabled(false)

        act.supportActionBar!!.title = "Угадай слова"

        buildLevelViews()

        // Tied to the view lifecycle, so the observer is removed with the view; an already-set
        // value is delivered when the view starts, which gives the rows their first icons.
        viewModel.getLevelsClosedLiveData().observe(viewLifecycleOwner) { b ->
            refreshLevelIcons(act, this, b)
        }

        // Reports the completed count together with the current closed flag, which must already be
        // set for the !! to pass.
        Analytics.instance.logLevelsScreen(
            WordsGameViewModel.countCompleted(requireContext()),
            viewModel.getLevelsClosedLiveData().value!!
        )
    }

}
