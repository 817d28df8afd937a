/*
 * createAnimation builds a new KeyframeAnimation over the keyframes held by the base class on each
 * call.
 */
package app.core;

import java.util.List;

public class SpecFactory extends SpecBase {

    public SpecFactory(List keyframes) {
        super(keyframes);
    }

    @Override
    public ProgressAnimation createAnimation() {
        return new KeyframeAnimation(keyframes);
    }
}
