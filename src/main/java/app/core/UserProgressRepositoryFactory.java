/*
 * Static provider that wraps the given progress storage in ThemesRepositoryImpl and returns it
 * under the ThemesRepository interface.
 */
package app.core;

/**
 * Each call builds a new ThemesRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class UserProgressRepositoryFactory {
    private UserProgressRepositoryFactory() {
    }

    public static ThemesRepository provide(ThemeProgressRepository themesDataStorage) {
        return new ThemesRepositoryImpl(themesDataStorage);
    }
}
