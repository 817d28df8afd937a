package app.core

/**
 * A class that holds its own component (the app and the Hilt_* bases): casting to this is how
 * injection finds the component. ComponentHolder.java, an unrelated library copy of the same
 * name, has no callers and stays out of the build.
 */
interface ComponentHolder : ComponentOwner
