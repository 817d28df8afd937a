/*
 * Shows the quiz start screen with two buttons. Each button logs an analytics event, sets the game
 * mode on the activity's shared view model, calls startGame and navigates to its own game
 * destination. In both handlers the mode is set before startGame is called.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import app.core.Analytics
import app.core.QuizIntroDirections
import app.core.ViewIds
import org.fenromex.pdd.data.items.GameMode
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityQuiz

class QuizIntroFragment : Fragment(R.layout.quiz_intro_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val act = activity as ActivityQuiz
        setHasOptionsMenu(true)
        act.setSupportActionBar(view.findViewById(ViewIds.toolbar))
        act.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar!!.setHomeButtonEnabled(false)
        act.supportActionBar!!.title = "Викторина"
        // Single play: GameMode.Single with the single-game direction.
        view.findViewById<MaterialButton>(ViewIds.singleGameButton).setOnClickListener {
            Analytics.logEvent("Одиночная игра")
            act.quizViewModel.gameMode = GameMode.Single
            act.quizViewModel.startGame()
            val direction = QuizIntroDirections.toSingleGame()
            findNavController().navigate(direction)
        }
        // Same steps as single play, but with GameMode.Multiplayer, which makes the game screen
        // show the enemy pin.
        view.findViewById<MaterialButton>(ViewIds.multiplayerButton).setOnClickListener {
            Analytics.logEvent("Мультиплеер")
            act.quizViewModel.gameMode = GameMode.Multiplayer
            act.quizViewModel.startGame()
            val direction = QuizIntroDirections.toMultiplayerGame()
            findNavController().navigate(direction)
        }
    }
}
