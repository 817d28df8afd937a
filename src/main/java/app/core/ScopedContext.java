/*
 * Interface extending ContextHolder that declares no members of its own.
 */
package app.core;

public interface ScopedContext extends ContextHolder {
}
