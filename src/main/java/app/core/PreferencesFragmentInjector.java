/*
 * Declares the injection entry point for the settings fragment. It also provides a static method
 * that supplies the user identity through the fragment's setter.
 */
package app.core;

/**
 * Injection of RestorePurchasesFragment (the graph's PreferencesFragment: its one member is the
 * user identity); the component implements injectPreferences(). The static method sets that member.
 */
public interface PreferencesFragmentInjector {
    void injectPreferences(RestorePurchasesFragment instance);

    static void injectAppPreferences(RestorePurchasesFragment instance, UserIdentity userId) {
        instance.setUserId(userId);
    }
}
