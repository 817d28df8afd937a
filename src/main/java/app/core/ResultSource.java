/*
 * Contract for a result provider exposing readiness, a snapshot and a limit.
 */
package app.core;

public interface ResultSource {

    boolean isReady();

    Snapshot getSnapshot();

    int getLimit();
}
