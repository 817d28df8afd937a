/*
 * Shows the quiz intro screen, which starts a single-player test through TestStarter or navigates
 * to the opponent search screen. onCreateView inflates the layout, shows the points description
 * only when abTestManager.isQuizPointsEnabled() is true, and wires the two buttons.
 */
package org.fenromex.pdd.ui.screens.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.core.AbTestManager
import app.core.BaseFragment
import app.core.FragmentQuizIntroBinding
import app.core.QuizIntroFragmentDirections
import app.core.setVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.screens.test.TestStarter

@AndroidEntryPoint
class QuizIntroFragment : BaseFragment() {

    private lateinit var binding: FragmentQuizIntroBinding

    @Inject
    lateinit var testStarter: TestStarter

    @Inject
    lateinit var abTestManager: AbTestManager

    /**
     * Takes a View only so it fits View.OnClickListener as a method reference; the argument is
     * ignored and a non-multiplayer test is started.
     */
    private fun startTest(view: View) {
        testStarter.start(
            activity = requireActivity(),
            multiplayer = false
        )
    }

    /**
     * Uses the generated navigation action, so the search fragment is reached through the nav
     * graph.
     */
    private fun openSearch(view: View) {
        findNavController().navigate(QuizIntroFragmentDirections.actionQuizIntroFragmentToQuizSearchFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentQuizIntroBinding.inflate(inflater)

        // Hides the points description whenever the flag is false.
        binding.quizDescPoints.setVisible(abTestManager.isQuizPointsEnabled())

        binding.quizStartTest.setOnClickListener(::startTest)
        binding.quizFindEnemy.setOnClickListener(::openSearch)

        return binding.root
    }
}
