package app.core

/** How the learning plan's progress stands against what the plan expects by today. */
enum class FeedbackLevel { Ok, Warning, Alert }
