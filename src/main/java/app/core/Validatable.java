/*
 * Interface for types that report validity through isValid.
 */
package app.core;

public interface Validatable {
    boolean isValid();
}
