/*
 * Singleton value type with no state, so every ExpressMode equals every other one and prints as
 * "Express".
 */
package app.core;

public final class ExpressMode implements ValueType {
    public static final ExpressMode instance = new ExpressMode();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any other ExpressMode instance counts as equal, because the type carries no fields to
        // compare.
        if (!(other instanceof ExpressMode)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return -1420081144;
    }

    @Override
    public String toString() {
        return "Express";
    }
}
