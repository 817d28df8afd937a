package app.core

/**
 * The opponent shown by the quiz opponent search; a null [avatarUrl] leaves the avatar circle
 * empty.
 */
data class EnemyInfo(
    val name: String,
    val avatarUrl: String?,
)
