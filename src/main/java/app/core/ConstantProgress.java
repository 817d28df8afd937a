/*
 * An animation whose value never comes from keyframes. It reports an end progress of 1 and passes
 * the same constant to the evaluator as both start and end value, so any change in its output
 * comes only from how the evaluator uses current progress.
 */
package app.core;

import java.util.Collections;

public class ConstantProgress extends ProgressAnimation {
    public final Object constant;

    public ConstantProgress(SpecEvaluator evaluator) {
        this(evaluator, null);
    }

    public ConstantProgress(SpecEvaluator evaluator, Object constant) {
        // The keyframe list is empty because the value is always built from the constant.
        super(Collections.emptyList());
        setEvaluator(evaluator);
        this.constant = constant;
    }

    @Override
    public float getEndProgress() {
        return 1f;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public Object getValue() {
        return evaluator.evaluate(0, 0, constant, constant, getCurrentProgress(), getCurrentProgress(), getCurrentProgress());
    }

    @Override
    public Object getValueAt(FrameInfo frameInfo, float progressLinear) {
        // Frame info and linear progress do not affect the result, which is the same as getValue.
        return getValue();
    }

    @Override
    public void recycle() {
        // The superclass recycle runs only when an evaluator has been set.
        if (evaluator != null) {
            super.recycle();
        }
    }
}
