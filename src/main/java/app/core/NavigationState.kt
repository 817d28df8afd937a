package app.core

/**
 * Per-activity navigation holder created by ExamActivity; no screen reads it yet, so it carries
 * no state.
 */
class NavigationState
