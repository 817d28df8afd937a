/*
 * Runs when the other user's info arrives and fills the three profile blocks from it, together
 * with the results gathered earlier. The header gets a user built from the response, the local
 * user's id and the premium flag. For statistics, the list built for the other user gets the local
 * user's first entry put in front. If the local user's info is missing, the statistics block is
 * marked failed instead. Challenge items are rebuilt from the response and leagues on every call,
 * even when leagues.element is null.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import kotlin.jvm.internal.Ref
import app.core.ProfileHeaderUser
import app.core.ChallengeItems
import app.core.StatisticsItem
import app.core.Statistics
import app.core.LoadState

internal class UserInfoSuccessHandler(
    private val model: OtherUserScreenViewModel,
    private val userInfo: Ref.ObjectRef<LeaderboardsUserInfoResponse>,
    private val leagues: Ref.ObjectRef<LeaderboardsGetLeaguesResponse>,
) : Function1<LeaderboardsUserInfoResponse, Unit> {
    override fun invoke(otherUser: LeaderboardsUserInfoResponse) {
        // Mark other user header as loaded
        model.content.blocks.header.apply {
            user.value = ProfileHeaderUser.create(
                model.app,
                model.leaderboardsRepo.localUser.id,
                model.licenseManager.isPremium(),
                otherUser,
            )

            isLoaded.value = true
        }

        // Mark statistics as loaded; the own user's entry goes first when it is known
        val statistics = model.content.blocks.statistics
        // userInfo.element is null when any of the four non-success handlers resumed
        // LoadUserInfoJob.
        if (userInfo.element != null) {
            with(Statistics) {
                val newStats = create(
                    model.app,
                    with(model.leaderboardsRepo.localUser) {
                        id
                    },
                    otherUser)

                // The items must be non-empty or index 0 throws, and the cast throws
                // ClassCastException if the first value is not a StatisticsItem. The other user's
                // first entry is hidden.
                with(receiver = newStats.items[0].value as StatisticsItem) {
                    isHidden = true
                }

                val oldStats = create(
                    model.app,
                    with(model.leaderboardsRepo.localUser) {
                        id
                    },
                    userInfo.element!!)

                // The local user's first entry is made visible, since it takes the leading place
                // after the merge.
                with(receiver = oldStats.items[0].value as StatisticsItem) {
                    isHidden = false
                }

                // Example: other-user items [A, B, C] and local first item X merge into [X, A, B,
                // C], with X shown and A hidden. The local user's remaining items are dropped.
                val currentItems = newStats.items
                val mergedItems = currentItems.toMutableList()
                mergedItems.add(
                    index = 0,
                    element = oldStats.items[0],
                )

                // Items are replaced before newStats is handed to the block, and the state flips
                // last so observers see the merged list.
                newStats.items = mergedItems
                statistics.data = newStats
                statistics.state.value = LoadState.Loaded
            }
        } else {
            // With no local info there is nothing to compare against, so statistics get empty data
            // and Error while header and challenge still load.
            LoadOtherUserJob.markUserInfoError(model = model)
        }

        // Mark challenge as loaded
        model.content.blocks.challenge.apply {
            // leagues.element may be null here if the leagues request ended in an error handler.
            items = ChallengeItems.create(
                model.app,
                model.leaderboardsRepo.localUser.id,
                true,
                otherUser,
                leagues.element,
                model.dailyStreakRepo,
                model.abTestManager,
            )

            state.value = LoadState.Loaded
        }
    }
}
