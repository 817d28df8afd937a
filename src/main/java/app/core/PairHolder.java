/*
 * Immutable holder for two Label values, each paired with an object, all set once in the
 * constructor.
 */
package app.core;

public final class PairHolder {
    public final Label first;
    /**
     * Holds the object paired with first, not a Label.
     */
    public final Object firstLabel;
    public final Label second;
    public final Object secondLabel;

    public PairHolder(Label label, Object obj, Label label2, Object obj2) {
        this.first = label;
        this.firstLabel = obj;
        this.second = label2;
        this.secondLabel = obj2;
    }

}
