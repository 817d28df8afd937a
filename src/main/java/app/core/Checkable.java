/*
 * Interface for types that report a checked state through isChecked.
 */
package app.core;

public interface Checkable {
    boolean isChecked();
}
