package app.core

/** The old screens' name for the app's [Logger]. */
typealias AppLog = Logger
