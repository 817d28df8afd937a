/*
 * A plain enum with no data; ordinals follow declaration order, with Default first.
 */
package app.core

/**
 * Arms of the older A/B test (ABTest): Default marks "not assigned yet", OutOfTest a user kept out
 * of the test; A and B are the arms a test splits its users into.
 */
enum class Variation {
    Default,
    OutOfTest,
    A,
    B,
}
