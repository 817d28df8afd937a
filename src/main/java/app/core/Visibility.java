/*
 * Declares close and isClosed, so a holder can be shut and then queried.
 */
package app.core;

public interface Visibility {
    void close();
    boolean isClosed();
}
