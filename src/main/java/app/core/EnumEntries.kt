package app.core

/**
 * The list of an enum's constants in declaration order, each at its ordinal.
 */
interface EnumEntries<E : Enum<E>> : List<E>
