/*
 * Each case is an immutable value handled by one onAction callback. SelectRating's value is not
 * range-checked here, so keeping it within 1..5 rests on the caller.
 */
package app.core

/**
 * What the user did in the rate-app popup: picked a star [SelectRating] (1..5), chose to rate in
 * the store ([PrimaryClick]) or not now ([SecondaryClick]) after a good rating, or sent the comment
 * after a bad one ([SendComment]).
 */
sealed interface RateAction {
    data class SelectRating(val value: Int) : RateAction
    data object PrimaryClick : RateAction
    data object SecondaryClick : RateAction
    data object SendComment : RateAction
}
