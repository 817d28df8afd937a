package app.core

/**
 * One task of today's agenda: the label shown before any progress (the target, e.g. "25
 * questions"), the label shown once there is progress, and the progress against the target.
 */
data class TaskData(
    val initialLabel: String,
    val progressLabel: String,
    val progress: Int,
    val target: Int,
)
