/*
 * Accepts exactly the values 1 and 2 and rejects every other int; INSTANCE is the shared checker.
 */
package app.core;

public final class OneOrTwoChecker implements IntChecker {
    public static final IntChecker INSTANCE = new OneOrTwoChecker();

    public OneOrTwoChecker() {
    }

    @Override
    public final boolean isValid(int i) {
        return i == 1 || i == 2;
    }
}
