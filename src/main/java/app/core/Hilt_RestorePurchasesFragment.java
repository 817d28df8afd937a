/*
 * Supplies inject() for RestorePurchasesFragment by casting the generated component to
 * PreferencesFragmentInjector.
 */
package app.core;

/**
 * Base of RestorePurchasesFragment (the graph's PreferencesFragment): HiltFragment's context, inflater and view-model factory, injecting this
 * fragment through its own injector once on attach.
 */
public abstract class Hilt_RestorePurchasesFragment extends HiltFragment {
    @Override
    public void inject() {
        // The flag is set before injecting, so a repeated attach does not inject twice.
        if (!this.injected) {
            this.injected = true;
            ((PreferencesFragmentInjector) generatedComponent()).injectPreferences((RestorePurchasesFragment) Casts.cast(this));
        }
    }
}
