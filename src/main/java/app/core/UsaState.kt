/*
 * Aliases and thin extensions let callers use older names for State2; each one forwards to a
 * State2 member without adding logic.
 */
package app.core

/**
 * A US state. It stands in the tree as [State2] (the full list of states); the callers name it
 * UsaState or State.
 */
typealias UsaState = State2

typealias State = State2

/** The states, as the callers look them up: `UsaState.catalog.findByName(...)`. */
val State2.Companion.catalog: State2.Companion
    get() = this

/** Falls back to Alabama for an unknown name, like [State2.Companion.find]. */
fun State2.Companion.findByName(displayName: String): State2 = find(displayName)

/**
 * A getter that calls State2's states() function on every read.
 */
val State2.Companion.states: List<State2>
    get() = states()

fun State2.isActive(): Boolean = active

/** The base name of the state's question database in the assets: `<slug>.db`, `<slug>_version.txt`. */
fun State2.databaseName(): String = slug
