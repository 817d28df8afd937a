package app.core

/** How the league table loads: with the leagues (Default) or the plain table (Simple); see [AbTestManager.leaderboardMode]. */
enum class LeaderboardMode { Default, Simple }
