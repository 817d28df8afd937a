package app.core;

public abstract class ResultAdapter implements Awaitable {

    public static SurveyRepository awaitResult(SurveyAnswerUploader in) {
        return (SurveyRepository) AwaitUtils.await(ImplAdapter.INSTANCE.wrap(in));
    }
}
