package app.core

/** One arm's share of the users (out of 100) and the name analytics reports it under. */
class VariationShare(val share: Int, val name: String)
