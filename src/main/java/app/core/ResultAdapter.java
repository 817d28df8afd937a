/*
 * awaitResult wraps the uploader through ImplAdapter, passes the result to Checks.requireValue,
 * and casts what it returns.
 */
package app.core;

public abstract class ResultAdapter implements Provider {

    public static SurveyRepository awaitResult(SurveyAnswerUploader in) {
        return (SurveyRepository) Checks.requireValue(ImplAdapter.INSTANCE.wrap(in));
    }
}
