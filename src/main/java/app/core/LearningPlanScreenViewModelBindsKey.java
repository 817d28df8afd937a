/*
 * Holds one constant string under which a view model is registered in a map, so lookups must use
 * this exact text.
 */
package app.core;

/**
 * Map key of the older learning plan screen's view model (LearningPlanActivity).
 */
public final class LearningPlanScreenViewModelBindsKey {
    private LearningPlanScreenViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.learningplan.LearningPlanScreenViewModel";
}
