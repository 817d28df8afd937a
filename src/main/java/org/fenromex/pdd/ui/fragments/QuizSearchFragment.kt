/*
 * Shows an opponent-search screen. After a random wait, it either reports a missing network
 * connection or shows the found opponent and, 1.5 seconds later, moves on to the results
 * destination. All steps run in one coroutine in the fragment's lifecycleScope, so they are
 * cancelled along with that lifecycle.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.Analytics
import app.core.SearchNavActions
import app.core.isNetworkAvailable
import app.core.navigateMain
import app.core.setVisible
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityQuiz
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium
import kotlin.random.Random

class QuizSearchFragment : Fragment(R.layout.quiz_enemy_search_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val c = (activity as ActivityQuiz)
        setHasOptionsMenu(true)
        c.setSupportActionBar(view.findViewById(R.id.toolbar))
        c.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        c.supportActionBar!!.setHomeButtonEnabled(false)
        c.supportActionBar!!.title = "Поиск соперника"
        lifecycleScope.launch {
            // Random pause of 2 to 5 seconds before the search result is shown
            delay(Random.nextInt(2, 6) * 1000L)
            requireView().findViewById<View>(R.id.quizTitle).setVisible(true)
            // The network is checked only once, after the wait. With no connection the progress
            // indicator stays visible and no navigation happens.
            if (!isNetworkAvailable(requireContext())) {
                Analytics.quizResults.noConnection()
                requireView().findViewById<TextViewRobotoMedium>(R.id.quizTitle).text = "Проверьте подключение к сети"
            } else {
                requireView().findViewById<View>(R.id.quizEnemy).setVisible(true)
                requireView().findViewById<View>(R.id.quizSearchProgress).setVisible(false)
                // Keeps the found opponent on screen for 1.5 seconds before leaving.
                delay(1500)
                // The opponent score is read from the activity's game only at this point, right
                // before navigating.
                Analytics.quizResults.enemyFound(c.quizViewModel.game().opponentScore())
                findNavController().navigateMain(SearchNavActions.toResults())
            }
        }
    }
}
