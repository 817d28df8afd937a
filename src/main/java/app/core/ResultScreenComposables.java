/*
 * Holds the result screen's Compose content singletons, each wrapped by composableLambdaInstance
 * into a static Function2. Each key passed equals the trace id that the wrapped lambda reports
 * from render, for example -1010350578 for the back icon. Only backIcon has a getter; the other
 * lambdas are read straight from their fields.
 */
package app.core;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda singletons for the result screen.
 */
public final class ResultScreenComposables {
    public static final ResultScreenComposables INSTANCE = new ResultScreenComposables();

    /**
     * The false argument is the tracked flag, and the fields are not final, so they can be
     * reassigned.
     */
    public static Function2 backIcon = ComposableLambdaKt.composableLambdaInstance(-1010350578, false, BackIconLambda.INSTANCE);

    public static Function2 emptyContent = ComposableLambdaKt.composableLambdaInstance(-553724492, false, EmptyContentLambda.INSTANCE);

    public static Function2 switchOff = ComposableLambdaKt.composableLambdaInstance(-1334740679, false, SwitchOffLambda.INSTANCE);

    public static Function2 switchOn = ComposableLambdaKt.composableLambdaInstance(35998031, false, SwitchOnLambda.INSTANCE);

    public static Function2 switchWithLabel = ComposableLambdaKt.composableLambdaInstance(-163178604, false, SwitchWithLabelLambda.INSTANCE);

    public static Function2 disabledSwitch = ComposableLambdaKt.composableLambdaInstance(-2094302346, false, DisabledSwitchLambda.INSTANCE);

    public static Function2 disabledSwitchOn = ComposableLambdaKt.composableLambdaInstance(-262620180, false, DisabledSwitchOnLambda.INSTANCE);

    public static Function2 plainContent = ComposableLambdaKt.composableLambdaInstance(976787192, false, PlainContentLambda.INSTANCE);

    public final Function2 getBackIcon() {
        return backIcon;
    }
}
