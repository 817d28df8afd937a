/*
 * Two-step builder: savedStateHolder() returns the builder for chaining, then build() yields the
 * component.
 */
package app.core;

/**
 * Builds the retained component of an activity; the saved state holder must be set first.
 */
public interface ActivityRetainedBuilder {
    ActivityRetainedBuilder savedStateHolder(SavedStateHolder holder);

    ActivityRetainedComponent build();
}
