package app.core

/** The stored US state choice stands in the tree as [UsaStateStorage]. */
typealias UsaStatesManager = UsaStateStorage
