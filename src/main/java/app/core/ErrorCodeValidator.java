/*
 * Accepts an int exactly when ErrorCodes.toCode maps it to a nonzero code; INSTANCE is the shared
 * validator.
 */
package app.core;

public final class ErrorCodeValidator implements IntValidator {
    public static final IntValidator INSTANCE = new ErrorCodeValidator();

    public ErrorCodeValidator() {
    }

    @Override
    public final boolean isValid(int i) {
        return ErrorCodes.toCode(i) != 0;
    }
}
