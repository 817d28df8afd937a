package app.core

/**
 * Saved data of an internal exam: its questions and the settings it was set up with, so the
 * result screen can judge it by the allowed errors and start it again with the same settings.
 * The class stands in ExamState.kt as [InternalExamSavedTestData]; this is the name its callers use.
 */
typealias SavedTestLimit = InternalExamSavedTestData
