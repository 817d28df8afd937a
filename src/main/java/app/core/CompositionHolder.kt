/*
 * Holds one animation composition or one load error as Compose snapshot state, and also completes
 * a deferred with the same result for code that suspends on it. onComposition and onError are
 * synchronized and return early once either value is present, so the first result wins and later
 * ones are dropped. The derived states turn the two fields into read-only flags. setComposition
 * and setError write the state directly and leave the deferred untouched.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CompletableDeferred

@Stable
class CompositionHolder : LottieCompositionState {
    /**
     * Completed once, with the first composition or error, by onComposition or onError.
     */
    private val mutex = CompletableDeferred<LottieComposition>()


    /**
     * Backed by snapshot state, so composables that read it recompose when it is set.
     */
    override val value: LottieComposition?
        get() = compositionState.value

    val error: Throwable?
        get() = errorState.value


    private val compositionState: MutableState<LottieComposition?> = mutableStateOf(value = null)

    private val errorState: MutableState<Throwable?> = mutableStateOf(value = null)

    /**
     * The lock makes the check and the write one step. If onComposition runs first, a later
     * onError returns at the check and changes nothing.
     */
    @Synchronized fun onComposition(composition: LottieComposition) {
        if (hasValueOrError()) return
        setComposition(composition)
        mutex.complete(composition)
    }

    @Synchronized fun onError(error: Throwable) {
        if (hasValueOrError()) return
        setError(error)
        mutex.completeExceptionally(exception = error)
    }


    private val isIdle: State<Boolean> =
        derivedStateOf {
            value == null && error == null
        }

    private val hasValueOrError: State<Boolean> =
        derivedStateOf {
            value != null || error != null
        }

    fun hasValueOrError(): Boolean = hasValueOrError.value

    private val hasError: State<Boolean> =
        derivedStateOf {
            error != null
        }

    private val hasComposition: State<Boolean> =
        derivedStateOf {
            value != null
        }

    fun hasComposition(): Boolean = hasComposition.value

    /**
     * Public write that bypasses the deferred and the first-result check, so it can also clear the
     * state to null.
     */
    fun setError(e: Throwable?) {
        errorState.value = e
    }

    fun setComposition(composition: LottieComposition?) {
        compositionState.value = composition
    }
}
