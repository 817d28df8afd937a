package app.core;

/**
 * Injection of PreferencesFragment; the component implements injectPreferences(). PreferencesFragment stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface PreferencesFragmentInjector {
    void injectPreferences(PreferencesFragment instance);
}
