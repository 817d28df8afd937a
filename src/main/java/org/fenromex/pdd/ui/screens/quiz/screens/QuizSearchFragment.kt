/*
 * Looks for a quiz opponent and, once one is found and its image has loaded, starts a multiplayer
 * test and closes the host activity. onCreateView fills in the user's own name and avatar, then
 * after a one-second delay calls findEnemy with five callbacks. The first callback receives the
 * opponent; the other four, and any image load failure, go to searchAgain. All coroutines run in
 * the view lifecycle scope, so they are cancelled when the view is destroyed. The binding field is
 * shared by every step.
 */
package org.fenromex.pdd.ui.screens.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.core.BaseScreenFragment
import app.core.FragmentQuizSearchBinding
import app.core.LeaderboardsRepository
import app.core.StringRes
import app.core.setVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.test.TestStarter

@AndroidEntryPoint
class QuizSearchFragment : BaseScreenFragment() {

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    @Inject
    lateinit var testStarter: TestStarter

    private lateinit var binding: FragmentQuizSearchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentQuizSearchBinding.inflate(inflater)

        // Requires the nickname value to be set; a null value throws here because of the non-null
        // assertion.
        binding.quizUserName.text = leaderboardsRepo.userProfile().nickname().value!!
        // A null or blank avatar URL skips loading, so the avatar view keeps its layout default.
        if (!leaderboardsRepo.userProfile().avatarUrl().value.isNullOrBlank()) {
            Picasso
                .get()
                .load(leaderboardsRepo.userProfile().avatarUrl().value)
                .into(binding.quizUserAvatar)
        }

        // The scope is captured once and reused by the callbacks and showSearching, so every later
        // UI update is tied to this view's lifecycle.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            delay(1000)
            // Only the first callback receives an opponent; the other four callbacks all show the
            // not-found state.
            leaderboardsRepo.findEnemy(
                { enemy ->
                    Picasso
                        .get()
                        .load(enemy.icon.url)
                        .into(binding.quizEnemy, object : Callback {
                            // The found state is shown only after the opponent image has loaded,
                            // so the avatar never appears empty.
                            override fun onSuccess() {
                                scope.launch {
                                    // Stops if the fragment is no longer attached, because
                                    // getString and requireActivity would fail without a context.
                                    if (context == null || isAdded == false) return@launch
                                    binding.quizEnemy.setVisible(true)
                                    binding.quizSearchProgress.setVisible(false)
                                    binding.quizSearchStatus.setText(getString(StringRes.quiz_enemy_found))
                                    binding.quizEnemyName.text = enemy.nickname
                                    // Keeps the found state visible for 1.7 seconds before the
                                    // test starts and the activity is finished.
                                    delay(1700)
                                    testStarter.start(
                                        activity = requireActivity(),
                                        multiplayer = true
                                    )
                                    requireActivity().finish()
                                }
                            }

                            // An image load failure is handled the same way as finding no
                            // opponent.
                            override fun onError(e: Exception?) {
                                searchAgain(scope)
                            }
                        })
                },
                {
                    searchAgain(scope)
                },
                {
                    searchAgain(scope)
                },
                {
                    searchAgain(scope)
                },
                {
                    searchAgain(scope)
                },
            )
        }

        return binding.root
    }

    /**
     * Only delegates to showSearching; findEnemy is not called again here.
     */
    private fun searchAgain(scope: LifecycleCoroutineScope) {
        showSearching(scope)
    }

    // Shows the "no opponent" state: hides the progress and dims the opponent image
    private fun showSearching(scope: LifecycleCoroutineScope) {
        // Launched in the lifecycle scope so the view updates run on the main thread and are
        // skipped once the view is gone.
        scope.launch {
            binding.quizSearchStatus.text = getString(StringRes.quiz_enemy_not_found)
            binding.quizSearchProgress.setVisible(false)
            binding.quizEnemy.setVisible(true)
            binding.quizEnemy.setAlpha(0.5f)
        }
    }
}
