/*
 * The component fills the exam explanation activity through injectHazardExamExplanation. Each of
 * the five static helpers passes one dependency to the activity's matching setter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.hazardperception.HazardExamExplanationActivity;

/**
 * Injection of HazardExamExplanationActivity; the component implements injectHazardExamExplanation(). Each static method sets
 * one member of the activity.
 */
public interface HazardExamExplanationActivityInjector {
    void injectHazardExamExplanation(HazardExamExplanationActivity instance);

    /**
     * The setter names differ from the types: TestLauncher goes to setTestStarter, and
     * HazardSettings goes to setHazardTestDataStorage.
     */
    static void injectTestLauncher(HazardExamExplanationActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    static void injectHazardAssets(HazardExamExplanationActivity instance, HazardSettings hazardTestDataStorage) {
        instance.setHazardTestDataStorage(hazardTestDataStorage);
    }

    /**
     * The ResultRepository goes to setFileDownloadRepository, and the DataStorage goes to
     * setMainDataStorage.
     */
    static void injectMediaCache(HazardExamExplanationActivity instance, ResultRepository fileDownloadRepository) {
        instance.setFileDownloadRepository(fileDownloadRepository);
    }

    static void injectHazardClipsStorage(HazardExamExplanationActivity instance, ClipsListStorage clipsListStorage) {
        instance.setClipsListStorage(clipsListStorage);
    }

    static void injectHazardProgressStorage(HazardExamExplanationActivity instance, DataStorage mainDataStorage) {
        instance.setMainDataStorage(mainDataStorage);
    }
}
