/*
 * Fills MainMenuFragment's injected members: the component's injectMainMenuFragment covers the
 * whole fragment, and each static helper writes one field directly, so those fields must stay
 * visible within this package.
 */
package app.core;

/**
 * Injection of MainMenuFragment; the component implements injectMainMenuFragment(). Each static method
 * sets one member of the fragment.
 */
public interface MainMenuFragmentInjector {
    void injectMainMenuFragment(MainMenuFragment instance);

    static void injectTestStarter(MainMenuFragment instance, TestLauncher testStarter) {
        instance.testStarter = testStarter;
    }

    static void injectTicketsRepository(MainMenuFragment instance, TicketsRepository ticketsRepository) {
        instance.ticketsRepository = ticketsRepository;
    }
}
