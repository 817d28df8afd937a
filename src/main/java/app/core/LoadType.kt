package app.core

/** Why the league table loads: a fresh load, or a page of it ([LeaderboardRepository.loadPage]). */
enum class LoadType { Refresh, Paging }
