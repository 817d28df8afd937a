/*
 * Account operations in continuation-passing form: register with profile details, send a code to
 * an email, and verify a code.
 */
package app.core;

public interface EmailVerificationService {
    Object register(String email, String password, String birthDate, int gender, String marketingConsent, Continuation continuation);

    Object sendCode(String email, Continuation continuation);

    Object verifyCode(String email, String code, Continuation continuation);
}
