/*
 * Treats an int as in range whenever EnumNumbers.lookup returns a nonzero result for it.
 */
package app.core;

public final class RangeVerifier implements EnumRangeCheck {
    public static final EnumRangeCheck INSTANCE = new RangeVerifier();

    @Override
    public final boolean isInRange(int value) {
        return EnumNumbers.lookup(value) != 0;
    }
}
