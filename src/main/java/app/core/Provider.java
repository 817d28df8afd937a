package app.core;

/**
 * Provider type of the DI graph. It extends javax.inject.Provider, so the graph's providers (and
 * the DoubleCheck wrappers around them) also fill javax.inject.Provider fields of injected classes.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
