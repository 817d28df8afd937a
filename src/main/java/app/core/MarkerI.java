/*
 * Empty abstract class: nothing is declared, and it cannot be created directly.
 */
package app.core;

public abstract class MarkerI {
}
