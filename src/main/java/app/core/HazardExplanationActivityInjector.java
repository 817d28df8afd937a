/*
 * The component fills the explanation activity through injectHazardExplanation. The static helpers
 * pass the same five dependencies as the exam explanation injector, one per activity setter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.hazardperception.HazardExplanationActivity;

/**
 * Injection of HazardExplanationActivity; the component implements injectHazardExplanation(). Each static method sets
 * one member of the activity.
 */
public interface HazardExplanationActivityInjector {
    void injectHazardExplanation(HazardExplanationActivity instance);

    /**
     * HazardSettings goes to setHazardTestDataStorage, and ResultRepository goes to
     * setFileDownloadRepository.
     */
    static void injectHazardAssets(HazardExplanationActivity instance, HazardSettings hazardTestDataStorage) {
        instance.setHazardTestDataStorage(hazardTestDataStorage);
    }

    static void injectMediaCache(HazardExplanationActivity instance, ResultRepository fileDownloadRepository) {
        instance.setFileDownloadRepository(fileDownloadRepository);
    }

    static void injectHazardClipsStorage(HazardExplanationActivity instance, ClipsListStorage clipsListStorage) {
        instance.setClipsListStorage(clipsListStorage);
    }

    /**
     * TestLauncher goes to setTestStarter.
     */
    static void injectTestLauncher(HazardExplanationActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    /**
     * DataStorage goes to setMainDataStorage.
     */
    static void injectHazardProgressStorage(HazardExplanationActivity instance, DataStorage mainDataStorage) {
        instance.setMainDataStorage(mainDataStorage);
    }
}
