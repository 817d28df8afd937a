package app.core;

/**
 * Base type for the result screen's UI states.
 */
public abstract class ResultUiState {
}
