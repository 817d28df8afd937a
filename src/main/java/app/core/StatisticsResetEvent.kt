package app.core

/** Posted on the event bus once the statistics were reset. */
class StatisticsResetEvent
