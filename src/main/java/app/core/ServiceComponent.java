package app.core;

/**
 * Component of one service.
 */
public abstract class ServiceComponent implements FirebaseMessagingHandlerInjector {
}
