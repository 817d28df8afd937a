/*
 * Gives the hazard result screen its dependencies. The component implements injectHazardResult,
 * and each static method passes one argument to one setter of the activity, so their order does
 * not matter. This screen gets five of the hazard perception screen's seven members; it receives
 * neither a SelnodexRepository nor a HazardRepository.
 */
package app.core;

import org.fenromex.pdd.ui.screens.hazardperception.HazardResultActivity;

/**
 * Injection of HazardResultActivity; the component implements injectHazardResult(). Each static method sets
 * one member of the activity.
 */
public interface HazardResultActivityInjector {
    void injectHazardResult(HazardResultActivity instance);

    static void injectTestLauncher(HazardResultActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    static void injectHazardAssets(HazardResultActivity instance, HazardSettings hazardTestDataStorage) {
        instance.setHazardTestDataStorage(hazardTestDataStorage);
    }

    static void injectMediaCache(HazardResultActivity instance, ResultRepository fileDownloadRepository) {
        instance.setFileDownloadRepository(fileDownloadRepository);
    }

    static void injectHazardClipsStorage(HazardResultActivity instance, ClipsListStorage clipsListStorage) {
        instance.setClipsListStorage(clipsListStorage);
    }

    static void injectHazardProgressStorage(HazardResultActivity instance, DataStorage mainDataStorage) {
        instance.setMainDataStorage(mainDataStorage);
    }
}
