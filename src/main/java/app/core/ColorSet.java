/*
 * Immutable holder of one ColorValue and four ScalarValue parts, set once in the constructor and
 * read back through getters.
 */
package app.core;

public class ColorSet {
    /**
     * The fields are declared in a different order from the constructor parameters, but each
     * getter returns the parameter of the same name.
     */
    public final ColorValue first;
    public final ScalarValue fourth;
    public final ScalarValue second;
    public final ScalarValue third;
    public final ScalarValue fifth;

    public ColorSet(ColorValue first, ScalarValue second, ScalarValue third, ScalarValue fourth, ScalarValue fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public ColorValue getFirst() {
        return this.first;
    }

    public ScalarValue getThird() {
        return this.third;
    }

    public ScalarValue getFourth() {
        return this.fourth;
    }

    public ScalarValue getSecond() {
        return this.second;
    }

    public ScalarValue getFifth() {
        return this.fifth;
    }
}
