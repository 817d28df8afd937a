package app.core

/** The user's own profile: header, leagues (only while the A/B test is on), ranking rows, license offer. */
class UserScreenState(
    val profile: ProfileBlock,
    val leagues: LeaguesBlock?,
    val ranking: RankingBlock,
    val license: LicenseBlock,
)
