/*
 * The component fills the ticket chooser through injectPaperSelectActivity, while the static
 * helper sets its exam starter field.
 */
package app.core;

import org.fenromex.pdd.ui.fragments.PaperSelectActivity;
import org.fenromex.pdd.ui.screens.test.TestStarter;

/**
 * Injection of the ticket chooser activity (PaperSelectActivity); the component implements
 * injectPaperSelectActivity(). The static method sets its exam starter.
 */
public interface PaperSelectActivityInjector {
    void injectPaperSelectActivity(PaperSelectActivity instance);

    static void injectTestStarter(PaperSelectActivity instance, TestStarter testStarter) {
        // Writes the field directly from this package, so testStarter has to stay public.
        instance.testStarter = testStarter;
    }
}
