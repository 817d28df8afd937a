package app.core;

import org.fenromex.pdd.ui.screens.result.ResultActivity;

/**
 * Injection entry point for ResultActivity.
 */
public interface ResultActivityInjector {
    void inject(ResultActivity resultActivity);
}
