package app.core

/**
 * Kind of value that a mode object such as [ExpressMode] stands for. Its users read nothing from it beyond identity, so it declares no members.
 */
interface ValueType
