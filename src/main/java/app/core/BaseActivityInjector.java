/*
 * injectLocaleManager hands the SettingsStore to the activity's setSettings and sets nothing else.
 */
package app.core;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

/**
 * Members of the ExamActivity base that every activity injection sets first.
 */
public final class BaseActivityInjector {
    private BaseActivityInjector() {
    }

    public static void injectLocaleManager(ExamActivity instance, SettingsStore settings) {
        instance.setSettings(settings);
    }
}
