package app.core;

/**
 * Injection of RegionFragment; the component implements injectRegion(). RegionFragment stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface RegionFragmentInjector {
    void injectRegion(RegionFragment instance);
}
