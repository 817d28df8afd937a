/*
 * Pairs the selected clip filter tab with current clip count progress.
 */
package app.core

data class MainInfo(
  val selectedTab: ClipFilter,
  val progress: ClipCounts
)
