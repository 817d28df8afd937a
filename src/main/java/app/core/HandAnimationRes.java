/*
 * Holds resource ids as mutable statics: three fixed numeric string ids and three raw animation
 * resources read from the R class.
 */
package app.core;

public abstract class HandAnimationRes {
    public static int stringA = 2131886085;
    public static int stringB = 2131886580;
    public static int stringC = 2131886583;
    public static int lottie_hand = org.fenromex.pdd.R.raw.lottie_hand;
    public static int lottie_result = org.fenromex.pdd.R.raw.lottie_result;
    public static int orientationHint = org.fenromex.pdd.R.raw.orientation_hint;
}
