/*
 * Maps the question page's view ids to neutral field names, so code can look views up by field.
 * Every field is a static final copied from R when the class loads. No two fields share an id, so
 * a lookup by one name never returns another name's view.
 */
package app.core;

import org.fenromex.pdd.R;

/**
 * View ids of the question page (layout fragment_question), by the names FragmentQuestionBinding
 * looks them up with.
 */
public final class QuestionViewIds {
    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private QuestionViewIds() {
    }

    public static final int icon = R.id.questionFavoriteBtn;
    public static final int container = R.id.mediaHolder;
    public static final int header = R.id.questionHeader;
    public static final int divider = R.id.questionDivider;
    public static final int content = R.id.questionButtons;
    public static final int frame = R.id.questionBottomFrame;
    public static final int primaryButton = R.id.checkAnswerBtn;
    public static final int secondaryButton = R.id.nextQuestionBtn;
    public static final int actions = R.id.questionActions;
    public static final int tertiaryButton = R.id.showHintBtn;
    public static final int image = R.id.questionImage;
    public static final int body = R.id.answers;
    public static final int title = R.id.questionText;
    public static final int overlay = R.id.cachingVideoProgress;
    public static final int grid = R.id.pictureAnswers;
    public static final int footer = R.id.hintLayout;
    public static final int badge = R.id.questionProblemBtn;
    public static final int row = R.id.additionalHintHolder;
    public static final int subtitle = R.id.hintText;
    public static final int scroll = R.id.scrollView;
    public static final int spacer = R.id.spacer;
}
