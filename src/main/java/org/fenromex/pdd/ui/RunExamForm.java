/*
 * Runs one question session in a single activity. Questions come from the launching intent, are
 * shown in a swipeable pager with a numbered strip, and each answer updates the shared lists and
 * stats stores before the pager moves to the next unanswered question. When none are left, the
 * result screen opens. The mode extra decides the timer, paging, time-spent formula and which best
 * score is saved. Answers, timings, wrong lists, extra-question groups and the shuffle order are
 * written in onSaveInstanceState and read back at the start of onCreate. A CountDownTimer lowers
 * secondsLeft, and time spent is derived from it.
 */
package org.fenromex.pdd.ui;

import app.core.AdLoader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AdController;
import app.core.AdNetwork;
import app.core.AnalyticsTracker;
import app.core.AnswerChecker;
import app.core.AppAnalytics;
import app.core.ConnectivityCheck;
import app.core.ExamPagerAdapter;
import app.core.ExamStatusListener;
import app.core.ExamStats;
import app.core.FavoriteQuestionsManager;
import app.core.FeatureFlags;
import app.core.Logger;
import app.core.NonStopMode;
import app.core.PageSettled;
import app.core.PauseEvent;
import app.core.PaperRepository;
import app.core.QuestionIndex;
import app.core.QuestionRepository;
import app.core.QuestionSource;
import app.core.QuestionStripeAdapter;
import app.core.QuestionUtils;
import app.core.SessionStore;
import app.core.StatisticsProvider;
import app.core.StatisticsText;
import app.core.ThemePaperStats;
import app.core.TicketConstants;
import app.core.TitleSettings;
import app.core.ToastHelper;
import app.core.VideoPracticeTracker;

import app.core.Analytics;
import org.greenrobot.eventbus.EventBus;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.joda.time.DateTime;
import org.fenromex.pdd.data.Answer;
import org.fenromex.pdd.data.ExamType;
import org.fenromex.pdd.data.Question;
import org.fenromex.pdd.lite.R;
import org.fenromex.pdd.ui.activities.ActivityWithStyling;
import org.fenromex.pdd.ui.activities.InstallFinesOfferActivity;
import org.fenromex.pdd.ui.components.QuestionProblemPoll;
import org.fenromex.pdd.ui.controlls.SmoothViewPager;
import org.fenromex.pdd.ui.fragments.PreferencesFragment;

/**
 * Implements the poll-state and exam-status callbacks. Its public fields hold the whole session
 * state and are shared by the lifecycle methods, the answer path and the finishing path below.
 */
public class RunExamForm extends ActivityWithStyling implements QuestionProblemPoll.PollStateListener,
        ExamStatusListener
{

    public ActionBar actionBar;
    public TextView ticketNumView;
    public TextView titleView;
    public TextView questionNumView;
    /**
     * Question objects in display order. Each index here is also the index into userAnswers, the
     * pager adapter's answers and the question strip.
     */
    public Question[] questions;

    /**
     * Ids of the questions in the same order as questions. In the all-questions path of
     * loadQuestions it holds the positions 0..n-1 instead. updateTitle reads it by 1-based
     * question number.
     */
    public ArrayList<Integer> questionIds;
    /**
     * Runs the delayed post-answer step after feedbackDelayMs on a background thread, which hands
     * it back to the UI thread. onDestroy cancels it.
     */
    public Timer timer;
    public Context appContext;

    public InterstitialAd admobAd;
    public com.yandex.mobile.ads.interstitial.InterstitialAd yandexAd;
    /**
     * Stamped when an interstitial is shown, so the dismissal callback can work out how many whole
     * seconds the ad was on screen.
     */
    public DateTime adShownTime;
    public SharedPreferences prefs;
    public FavoriteQuestionsManager favouritesStore;
    /**
     * True by default. A wrong marathon answer sets it to false, and from then on onResume no
     * longer starts the countdown.
     */
    public boolean timerAvailable = true;
    /**
     * Becomes true on the first answer in MyMistakes mode.
     */
    public boolean mistakeSession;

    public boolean hintsAvailable = false;
    public String modeKey;
    public static final String adUnitId;

    static {
        FeatureFlags.Companion flags = FeatureFlags.Companion;
        if (flags.isLite() || !flags.isFull()) {
        }
        adUnitId = "eGd6AYS";
    }

    public VideoPracticeTracker statsTracker;

    public SmoothViewPager pager;
    public ExamPagerAdapter pagerAdapter;


    /**
     * -1 before any question is selected. Passing -1 to selectQuestion ends the session.
     */
    public int currentQuestion = -1;
    public int paperId;
    /**
     * Remaining countdown seconds. A value of 0 after onCreate's restore means a fresh start, and
     * it is then set per mode. Time spent is derived as the mode's starting budget minus this
     * value.
     */
    public int secondsLeft;
    public ExamType examMode;

    // Массив номеров вопросов, в которых ошибка.
    public ArrayList<Integer> wrongQuestions = new ArrayList<>();
    // Массив номеров ответов, в которых ошибка.
    public ArrayList<Integer> wrongAnswers = new ArrayList<>();

    /**
     * One entry per question. -1 means unanswered, any other value is the number of the chosen
     * answer.
     */
    public ArrayList<Integer> userAnswers = new ArrayList<>();

    public int rightAnswers = 0;
    public boolean isExamSimulation;
    public boolean shuffleAnswers = false;
    public boolean marathonMode = false;
    public boolean expressMode = false;
    /**
     * Counts every answer given. onDestroy reports answer counts only at real session end.
     */
    public int answeredCount = 0;
    /**
     * Answers that took more than 2 seconds by the countdown.
     */
    public int cleverAnswers = 0;

    /**
     * Per-answer seconds joined by commas, for example "4,12,3". It survives recreation through
     * the bundle and is sent to analytics in onDestroy.
     */
    public final StringBuffer timeForQuestions = new StringBuffer();
    /**
     * Pause before the pager moves on after an answer. onCreate sets it to 0 when the
     * tickets-locked preference is on.
     */
    public int feedbackDelayMs = 355;
    /**
     * secondsLeft at the moment the current question was selected. Because the countdown falls,
     * questionStartSeconds minus secondsLeft gives the seconds spent on the question.
     */
    public int questionStartSeconds = 0;
    public boolean isFirstQuestion = true;
    public boolean isBackPressed = false;
    public CountDownTimer cdt;
    /**
     * Paper range start from the intent, or -1 when the whole paper is loaded. In ChooseQuestions
     * mode setupQuestionStripe decrements it once, and the title number then adds it.
     */
    public int startIndex = 0;
    /**
     * Seconds used. Marathon adds per question, express adds per tick and is flushed on pause, and
     * other modes recompute it from secondsLeft.
     */
    public int timeSpent = 0;
    public boolean isFavourite = false;

    public AlertDialog exitDialog;
    public boolean showTimer = false;
    /**
     * Set to true when instance state is saved and read back from the bundle. While it is true,
     * onCreate does not count another ticket open and onDestroy skips end-of-session logging.
     */
    public boolean activityDestroyed = false;
    public int thematicPaperId = 0;
    public RecyclerView questionStripe;
    public QuestionStripeAdapter questionStripeAdapter;
    /**
     * In full-build simulation, gains countAnswers for each correct answer. It is passed to the
     * result screen.
     */
    public int examScore;
    /**
     * Extra questions for mistakes are added at most once. restartAfterRepeat clears this flag.
     */
    public boolean examUpdateAvailable = true;
    /**
     * 300 seconds per wrong question that earned extra questions. It is added to secondsLeft and
     * to the simulation base when time spent is computed.
     */
    public int newExamBonusTime = 0;
    /**
     * Related question ids added for the first wrong question. secondCategoryIds holds those for
     * the rest. Both are appended to questionIds, and countMistakes scores each group as one item.
     */
    public final ArrayList<Integer> firstCategoryIds = new ArrayList<>();
    public final ArrayList<Integer> secondCategoryIds = new ArrayList<>();
    public boolean nonStop = false;
    /**
     * lastResumeMillis marks the last resume in non-stop mode. nonStopTimeSeconds is the running
     * total kept under the "non_stop_time" preference.
     */
    public long lastResumeMillis = 0;
    public long nonStopTimeSeconds = 0;
    /**
     * Cleared once the result screen opens, so a later pause does not add non-stop time again.
     */
    public boolean trackNonStop = true;
    public boolean hintsEnabled;
    /**
     * Maps a question id to its answer numbers in shown order. It is saved only when shuffling, so
     * the same order can be rebuilt after recreation.
     */
    public HashMap<Integer, ArrayList<Integer>> answerOrderMap = new HashMap<>();
    public QuestionProblemPoll problemPoll;
    /**
     * Poll text restored from the bundle. A non-empty value makes onResume hide the keyboard.
     */
    public String pollText = "";
    /**
     * Mirrors the last onVisibilityChanged value. In the full build, onResume does not start the
     * countdown while it is true.
     */
    public Boolean adsEnabled = false;

    /**
     * Picks the long or short ticket-title format string according to the title setting.
     */
    public static int ticketTitleResId(Context context) {
        if (TitleSettings.useFullTitle(context)) {
            return R.string.form_exam_title_plain_ticket_number_full;
        }
        return R.string.form_exam_title_plain_ticket_number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode extra is read here only to detect non-stop mode. examMode itself is parsed
        // further down.
        String mode = getIntent().getStringExtra(AppAnalytics.getModeKey());
        nonStop = mode != null && mode.equals(ExamType.NonStop.name());

        appContext = getApplicationContext();
        statsTracker = VideoPracticeTracker.getInstance(appContext);

        // Restores every field written in onSaveInstanceState. The keys on both sides must match,
        // or the state resets silently to defaults.
        if (savedInstanceState != null) {
            currentQuestion = savedInstanceState.getInt("sis_current_question");
            secondsLeft = savedInstanceState.getInt("sis_seconds_left");
            answeredCount = savedInstanceState.getInt("sis_count_answers");
            rightAnswers = savedInstanceState.getInt("sis_right_answers");
            cleverAnswers = savedInstanceState.getInt("sis_count_clever_answers");
            timeForQuestions.append(savedInstanceState.getString("sis_time_for_every_question"));
            timeSpent = savedInstanceState.getInt("sis_time_spent");
            questionIds = savedInstanceState.getIntegerArrayList("sis_q_ids");
            isFirstQuestion = savedInstanceState.getBoolean("sis_is_first_question");
            questionStartSeconds = savedInstanceState.getInt("sis_start_question_time");
            wrongAnswers = savedInstanceState.getIntegerArrayList("sis_wrong_answers");
            wrongQuestions = savedInstanceState.getIntegerArrayList("sis_wrong_questions");
            activityDestroyed = savedInstanceState.getBoolean("sis_activity_destroyed");
            // Defaults to true because onSaveInstanceState writes this key only when a marathon
            // timer has been turned off.
            timerAvailable = savedInstanceState.getBoolean("sis_is_timer_available", true);
            userAnswers = savedInstanceState.getIntegerArrayList("sis_user_answer_str");
            examUpdateAvailable = savedInstanceState.getBoolean("sis_available_exam_update", true);
            isBackPressed = savedInstanceState.getBoolean("sis_is_back_pressed", false);
            // Null when the session was not shuffling, since the map is saved only then. The
            // shuffle restore below checks for null.
            answerOrderMap = (HashMap<Integer, ArrayList<Integer>>) savedInstanceState.getSerializable("sis_order_map");
            examScore = savedInstanceState.getInt("sis_exam_score", 0);
            pollText = savedInstanceState.getString("sis_question_problem_poll_text");

            // The extra-question groups are saved only in simulation, so they are restored only in
            // simulation.
            if (getIntent().getBooleanExtra("IsExamSimulation", false)) {
                if (savedInstanceState.getIntegerArrayList("new_exam_adv_first_category") != null) {
                    firstCategoryIds.addAll(savedInstanceState.getIntegerArrayList("new_exam_adv_first_category"));
                }

                if (savedInstanceState.getIntegerArrayList("new_exam_adv_second_category") != null) {
                    secondCategoryIds.addAll(savedInstanceState.getIntegerArrayList("new_exam_adv_second_category"));
                }

                newExamBonusTime = savedInstanceState.getInt("sis_new_exam_adv_time");
            }
        }

        // With the timer off, onResume will not start the countdown, so the label is built once
        // here from the restored secondsLeft.
        if (!timerAvailable) {
            updateTimerText();
        }

        timer = new Timer();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (nonStop) {
            nonStopTimeSeconds = prefs.getLong("non_stop_time", 0);
        }
        favouritesStore = FavoriteQuestionsManager.getInstance(getApplicationContext());

        // Stored count of tickets opened before this one. When it is 1 (the switch on count + 1
        // hits case 2), activation events are logged, and the stored count then becomes 2. A
        // recreated instance skips this because activityDestroyed came back true.
        int openTickets = prefs.getInt("pref_count_open_tickets", 0);
        if (!activityDestroyed) {
            switch (openTickets + 1) {
                case 2:
                    AppAnalytics.logFirstTicket();
                    AnalyticsTracker.INSTANCE.track(appContext, AnalyticsTracker.AnalyticsEvent.UserActivated);
                    break;
            }
            saveOpenTicketCount(openTickets);
        }
        // Reset so that a later destroy without a state save is treated as the real end of the
        // session.
        activityDestroyed = false;

        isExamSimulation = getIntent().getBooleanExtra("IsExamSimulation", false);
        // Enum.valueOf throws if the mode extra is missing or is not an ExamType name.
        examMode = ExamType.valueOf(getIntent().getStringExtra(AppAnalytics.getModeKey()));
        shuffleAnswers = PreferencesFragment.store.isShuffleAnswers(appContext);
        ExamStats.Companion.setExamType(examMode);

        ExamStats.Companion.logStart();
        ExamStats.Companion.logOpen();

        if (examMode.equals(ExamType.Marathon)) {
            marathonMode = true;
        }
        if (examMode.equals(ExamType.Express)) {
            expressMode = true;
        }

        // Must run before modeKey is chosen, because it sets paperId from the intent.
        loadQuestions();

        // Вопросы не загрузились
        if (questions == null) {
            finish();
            return;
        }

        // The layout is inflated only after questions exist, so a session that finishes early
        // inflates nothing.
        setContentView(R.layout.e_exam_form);

        ticketNumView = (TextView) findViewById(R.id.tvTicketNum);
        titleView = (TextView) findViewById(R.id.tvTitle);
        questionNumView = (TextView) findViewById(R.id.tvQuestionNum);

        pager = (SmoothViewPager) findViewById(R.id.pager);

        actionBar = setupToolbar((Toolbar) findViewById(R.id.mainToolbar), true);
        actionBar.setTitle("");

        // Key sent with the session analytics: the paper id, the thematic paper id, or the mode
        // name.
        if (examMode.equals(ExamType.PaperPlain)) {
            modeKey = String.valueOf(paperId);
        }
        else if (examMode.equals(ExamType.PaperTheme)) {
            thematicPaperId = getIntent().getIntExtra("ThematicPaperId", 0);
            modeKey = String.valueOf(thematicPaperId);
        }
        else if (examMode.equals(ExamType.ChooseQuestions)) {
            modeKey = ExamType.ChooseQuestions.name();
        }
        else if (examMode.equals(ExamType.Simulation)) {
            modeKey = ExamType.Simulation.toString();
        }
        else {
            modeKey = examMode.toString();
        }

        problemPoll = (QuestionProblemPoll) findViewById(R.id.poll);
        problemPoll.setPollStateListener(this);

        // A broadcast with action "exam_done_action" ends the session through showAdAndFinish.
        // onDestroy unregisters the receiver.
        IntentFilter itf = new IntentFilter();
        itf.addAction("exam_done_action");
        registerReceiver(examDoneReceiver, itf);

        // The timer shows only in marathon and simulation. The same flag hides right and wrong
        // colours in the strip and lets the countdown's end finish the session.
        if (marathonMode || isExamSimulation) {
            showTimer = true;
        }

        // Hints are offered only when the tips preference is on and no timer is shown.
        if (PreferencesFragment.store.isOpenTip(appContext) && !showTimer) {
            hintsAvailable = true;
            hintsEnabled = true;
        }

        pager = (SmoothViewPager) findViewById(R.id.pager);
        // Swiping is locked in marathon and in non-lite simulation. setupTabClick applies the same
        // rule to taps on the strip.
        if (marathonMode || !FeatureFlags.Companion.isLite() && isExamSimulation) {
            pager.setPagingEnabled(false);
        }

        // Empty on a fresh start, so every question is marked unanswered with -1. On restore the
        // list comes from the bundle.
        if (userAnswers.size() == 0) {
            // Надо все проинициализировать в -1
            for (int i = 0; i < questions.length; i++) {
                userAnswers.add(-1);
            }
        }

        // Rebuilds the saved shuffle in place. For each position i, the answer whose number equals
        // order[i] is swapped into i. Answers [1,2,3] with saved order [3,1,2]: i=0 swaps 3 from
        // j=2, giving [3,2,1]; i=1 swaps 1 from j=2, giving [3,1,2]. The last slot is left as it
        // stands once the others are placed. With no saved order or a length mismatch, the
        // question is shuffled afresh.
        if (shuffleAnswers && answerOrderMap != null && !answerOrderMap.isEmpty()) {
            ArrayList<Answer> answers = new ArrayList<>();
            for (Question q : questions) {
                ArrayList<Integer> order = answerOrderMap.get(q.getQuestionId());
                if (order == null || order.size() != q.getAnswers().length) {
                    recordAnswerOrder(q);
                    continue;
                }

                for (int i = 0; i < order.size() - 1; i++) {
                    for (int j = 0; j < q.getAnswers().length; j++) {
                        Answer a = q.getAnswers()[j];
                        if (a.getNumber() == order.get(i)) {
                            if (j != i) {
                                q.getAnswers()[j] = q.getAnswers()[i];
                                q.getAnswers()[i] = a;
                            }
                            break;
                        }
                    }
                }
            }
        } else if (shuffleAnswers) {
            for (Question q : questions) {
                recordAnswerOrder(q);
            }
        }

        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), questions, examMode, userAnswers);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectQuestion(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Posts PageSettled on the event bus each time the pager comes to rest.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new PageSettled());
                }
            }
        });

        setupQuestionStripe(questions.length);

        // An interstitial is loaded only with connectivity, when the ad controller allows it and
        // the offer screen has not been shown. The controller decides which network loads.
        if (new ConnectivityCheck(this).isAvailable()
                && AdController.Companion.canShowAd(appContext)
                && !InstallFinesOfferActivity.offer.isShown(appContext)) {
            if (AdController.Companion.useYandex())
                loadYandexAd();
            else
                loadAdmobAd(adUnitId);
        }

        // Starting budgets: 35 seconds per question in marathon, the simulation constant in
        // simulation, and 86400 seconds (24 hours) otherwise. Elsewhere time spent is computed as
        // 86400 minus secondsLeft.
        if (secondsLeft == 0) {
            if (marathonMode) {
                secondsLeft = 35;
            } else if (isExamSimulation) {
                secondsLeft = TicketConstants.simulationSeconds;
            } else {
                secondsLeft = 86400;
            }
        }

        // The first question is selected directly. A restored later position is set on the pager
        // 200 ms later, and its page change then reaches selectQuestion.
        if (currentQuestion == -1 || currentQuestion == 0) {
            selectQuestion(0);
        } else {
            // Возвращаемся к текущему вопросу после пересоздания экрана
            new Handler().postDelayed(this::goToCurrentPage, 200);
        }

        feedbackDelayMs = PreferencesFragment.store.isTicketsLocked(appContext) ? 0 : 355;

        // Starts the non-stop time interval that saveNonStopTime measures.
        if (nonStop) {
            lastResumeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Builds the horizontal strip with one cell per question. In ChooseQuestions the offset passed
     * is startIndex after decrementing it, so startIndex 11 becomes 10, and question 0 is titled
     * 0+1+10 = 11.
     */
    public final void setupQuestionStripe(int questionsCount) {
        questionStripe = (RecyclerView) findViewById(R.id.questionStripe);
        if (!examMode.equals(ExamType.ChooseQuestions)) {
            questionStripeAdapter = new QuestionStripeAdapter(this, questionsCount, 0);
        } else {
            questionStripeAdapter = new QuestionStripeAdapter(this, questionsCount, --startIndex);
        }

        questionStripe.setAdapter(questionStripeAdapter);
        questionStripe.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    /**
     * Загружает вопросы из интента
     */
    public final void loadQuestions() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("uk_vm_questions_param_name", false)) {
            questions = QuestionSource.INSTANCE.loadAll(appContext).toArray(new Question[0]);
            questionIds = new ArrayList<>();
            for (int i = 0; i < questions.length; i++) {
                questionIds.add(i);
            }
        } else {
            paperId = getIntent().getIntExtra("Paper", -1);
            if (questionIds == null || questionIds.size() == 0) {
                questionIds = new ArrayList<>();
                if (getIntent().hasExtra("Questions")) {
                    for (int n : getIntent().getIntArrayExtra("Questions"))
                        questionIds.add(n);
                }
            }

            if (paperId > 0) {
                startIndex = getIntent().getIntExtra("start_index_number", -1);
                if (startIndex == -1) {
                    // clone gives a shallow copy of the array, so reordering its slots here leaves
                    // the repository's array alone, though the Question objects are shared.
                    questions = PaperRepository.forPaper(paperId).getAll(this).clone();
                } else {
                    int endIndex = getIntent().getIntExtra("end_index_number", -1);
                    questions = PaperRepository.forPaper(paperId).getRange(this, startIndex, endIndex).clone();
                }
            } else if (questionIds != null) {
                questions = new Question[questionIds.size()];
                for (int i = 0; i < questions.length; i++) {
                    questions[i] = QuestionIndex.INSTANCE.findById(questionIds.get(i));
                }
            }
        }
    }

    /**
     * Ready when the controller allows ads and either an AdMob ad is held or the Yandex ad reports
     * loaded. The AdMob reference is cleared once it has been shown.
     */
    public boolean isAdReady() {
        if (!AdController.Companion.canShowAd(appContext))
            return false;

        if (admobAd == null && (yandexAd == null || !yandexAd.isLoaded()))
            return false;

        return true;
    }

    /**
     * Main answer path. It counts the answer, records it in the adapter and in userAnswers, logs
     * timing and correctness, updates the stats stores, and then either schedules afterFeedback
     * or, after a wrong marathon answer, stops the countdown.
     */
    public void onAnswerSelected(View view, int answer, int countAnswers) throws ArrayIndexOutOfBoundsException {
        answeredCount++;

        pagerAdapter.answers.set(currentQuestion, answer);

        // Example: questionStartSeconds 86400 and secondsLeft 86392 give 8 seconds. That is
        // appended to timeForQuestions and counts as a clever answer, because it is over 2.
        int timeTaken = questionStartSeconds - secondsLeft;
        if (!isFirstQuestion) {
            timeForQuestions.append("," + timeTaken);
        } else {
            timeForQuestions.append(timeTaken);
            isFirstQuestion = false;
        }

        if (timeTaken > 2) {
            cleverAnswers++;
        }

        boolean ans = AnswerChecker.INSTANCE.isCorrect(answer, questions[currentQuestion]);

        if (ans)
            Analytics.INSTANCE.incrementAttr("right_answers", 1);
        else
            Analytics.INSTANCE.incrementAttr("wrong_answers", 1);

        userAnswers.set(currentQuestion, answer);

        // Non-stop answers are stored and flushed at once. The 200th answer in the session logs a
        // long-session event.
        if (nonStop) {
            NonStopMode.Companion store = NonStopMode.Companion;
            store.recordAnswer(questions[currentQuestion].getQuestionId(), ans);
            store.flush();

            if (answeredCount == 200) {
                AppAnalytics.logLongSession();
            }
        }

        // Video-practice answers are kept out of the general trackers.
        if (examMode != ExamType.UkVideoPractice) {
            statsTracker.recordAnswer(questions[currentQuestion].getQuestionId(), ans);
        }

        if (ans) {
            if (examMode != ExamType.UkVideoPractice) {
                StatisticsProvider stats = StatisticsProvider.getInstance(appContext);
                stats.markCorrect(questions[currentQuestion].getQuestionId());
            }

            if (FeatureFlags.Companion.isFull() && isExamSimulation) {
                examScore += countAnswers;
            }

            rightAnswers++;
        } else {
            if (examMode != ExamType.UkVideoPractice) {
                StatisticsProvider stats = StatisticsProvider.getInstance(appContext);
                stats.markWrong(questions[currentQuestion].getQuestionId());
            }

            // wrongAnswers keeps the chosen answer number and wrongQuestions the question id,
            // appended together as parallel lists.
            wrongAnswers.add(answer);
            wrongQuestions.add(questions[currentQuestion].getQuestionId());

            // A wrong marathon answer turns the timer off for the rest of the session, including
            // across recreation.
            if (marathonMode) {
                timerAvailable = false;
            }
        }

        StatisticsText.recordAnswer(questions[currentQuestion], answer, this);

        // Hints return to their session default after each answer.
        hintsEnabled = hintsAvailable;

        if (examMode == ExamType.MyMistakes && !mistakeSession) {
            mistakeSession = true;
        }

        // The delayed step runs on the Timer thread and posts afterFeedback to the UI thread,
        // because it touches views and the pager.
        Runnable runnableAction = () -> {
            afterFeedback(ans, view);
        };

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(runnableAction);
            }
        };

        // Marathon adds the seconds used, so answering with 20 left adds 15. A correct answer
        // resets the clock to 35, schedules the move on and restarts the countdown outside the
        // full build. A wrong one stops the countdown and schedules nothing here.
        if (marathonMode) {
            timeSpent += 35 - secondsLeft;
            if (ans) {
                secondsLeft = 35;
                timer.schedule(task, this.feedbackDelayMs);
                if (timerAvailable && !FeatureFlags.Companion.isFull()) {
                    startCountdown();
                }
            } else {
                pagerAdapter.answers.set(currentQuestion, answer);
                cancelCountdown();
            }
        } else {
            timer.schedule(task, this.feedbackDelayMs);
        }

        // Refreshes the strip so the answered cell takes its new style.
        refreshAdapter();
    }

    /**
     * Moves on unless the review-mistakes preference holds the user on a wrong answer outside
     * simulation. The tapped answer view gets its background reset first, unless the question has
     * answer media. A NullPointerException skips the move silently.
     */
    private void afterFeedback(boolean ans, View view) {
        try {
            if (isExamSimulation || ans || !PreferencesFragment.store.isReviewMistakeAfterQuestion(appContext)) {
                if (view != null && !questions[currentQuestion].hasAnswerMedia()) {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.secondBackgroundColor));
                }

                openQuestion(currentQuestion);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Besides updating the title and strip, it snapshots secondsLeft as the question's start time,
     * which onAnswerSelected uses for timing.
     */
    public final void selectQuestion(int questionIndex) {
        currentQuestion = questionIndex;

        if (questionIndex == -1) {
            showAdAndFinish();
            return;
        }

        supportInvalidateOptionsMenu();

        if (examMode.equals(ExamType.ChooseQuestions)) {
            updateTitle(currentQuestion + 1 + startIndex);
        } else {
            updateTitle(currentQuestion + 1);
        }

        questionStartSeconds = secondsLeft;
        notifyAdapterChanged();
        scrollToCurrent();
    }

    public final void scrollToCurrent() {
        questionStripe.scrollToPosition(currentQuestion);
    }

    /**
     * Shuffles the answer array in place and records the new order of answer numbers under the
     * question id, so onCreate can restore it.
     */
    public final void recordAnswerOrder(Question q) {
        ArrayList<Integer> mapping = new ArrayList<>();
        shuffleAnswerArray(q.getAnswers());
        for (Answer a : q.getAnswers()) {
            mapping.add(a.getNumber());
        }
        answerOrderMap.put(q.getQuestionId(), mapping);
    }

    /**
     * Appends the ids, rebuilds questions from the index, pads userAnswers with -1 and hands the
     * new array to the pager. Example: 20 questions plus 5 give 25 cells. currentQuestion is set
     * to the last index, 24, so findUnansweredIndex(24) wraps to index 20, the first added
     * question.
     */
    public void addExtraQuestions(List<Integer> extraQuestions) {
        questionIds.addAll(extraQuestions);
        questions = new Question[questionIds.size()];

        refreshAdapter();

        questions = new Question[questionIds.size()];
        for (int i = 0; i < questionIds.size(); i++) {
            questions[i] = QuestionIndex.INSTANCE.findById(questionIds.get(i));
        }

        for (int i = 0; i < extraQuestions.size(); i++)
            userAnswers.add(-1);

        currentQuestion = pagerAdapter.answers.size() - 1;
        pagerAdapter.questions = questions;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * In lite builds, paper modes show the ticket number and other modes show the label of the
     * current question id. The title shows the number and, outside lite, the total.
     */
    public final void updateTitle(int questionNumber) {
        if (examMode.equals(ExamType.ChooseQuestions) || examMode.equals(ExamType.PaperPlain)) {
            if (FeatureFlags.Companion.isLite()) {
                ticketNumView.setVisibility(View.VISIBLE);
                ticketNumView.setText(getString(ticketTitleResId(appContext), paperId));
            }
        }
        else if (FeatureFlags.Companion.isLite()) {
            questionNumView.setVisibility(View.VISIBLE);
            questionNumView.setText(QuestionUtils.getQuestionLabel(appContext, questionIds.get(questionNumber - 1)));
        }
        titleView.setText(getString(R.string.form_exam_title, questionNumber,
                FeatureFlags.Companion.isLite() ? "" : questions.length));
    }

    /**
     * Non-lite simulation ends once the move starts from the last base question. Otherwise the
     * next unanswered question is searched for, and if there is none, marathon ends while other
     * modes try to add repeat questions.
     */
    public final void openQuestion(int index) {

        if (!FeatureFlags.Companion.isLite() && index == TicketConstants.simulationQuestionCount - 1 && isExamSimulation) {
            showAdAndFinish();
            return;
        }

        currentQuestion = findUnansweredIndex(index);
        if (currentQuestion == -1) {
            // Here currentQuestion is -1, so the size comparison holds for any list size, and the
            // branch is decided by marathonMode.
            if (marathonMode && currentQuestion < TicketConstants.limits.size()) {
                secondsLeft = 35;
                timerAvailable = false;
                showAdAndFinish();

                if (this.cdt != null) {
                    cdt.cancel();
                }
            } else {
                // Вопросы закончились
                addRepeatQuestions();
            }
        } else {
            pager.setCurrentItem(currentQuestion);
        }

    }

    /**
     * In simulation with 1 to maxRepeatMistakes mistakes, extra questions are added once, but only
     * when no two mistakes fall in the same difficulty band. Otherwise the session ends.
     */
    public void addRepeatQuestions() {
        // В симуляции экзамена за ошибки добавляются дополнительные вопросы (только один раз),
        // иначе сразу показываем результат.
        if (isExamSimulation && wrongQuestions.size() > 0 && wrongQuestions.size() <= TicketConstants.maxRepeatMistakes && examUpdateAvailable) {
            List<Integer> range = new ArrayList<>();

            // Four counters for the difficulty bands up to 5, up to 10, up to 15, and above 15.
            range.add(0);
            range.add(0);
            range.add(0);
            range.add(0);

            if (wrongQuestions.size() > 1) {
                // Проверка на повторение вопросов по группам сложности
                for (int i = 0; i < wrongQuestions.size(); i++) {
                    int complexity = QuestionUtils.getDifficulty(wrongQuestions.get(i));

                    if (complexity <= 5) {
                        range.set(0, range.get(0) + 1);
                    } else if (complexity <= 10) {
                        range.set(1, range.get(1) + 1);
                    } else if (complexity <= 15) {
                        range.set(2, range.get(2) + 1);
                    } else {
                        range.set(3, range.get(3) + 1);
                    }
                }
            }

            // Max below 2 means every mistake sits in a different band. Difficulties 3 and 12 give
            // [1,0,1,0], which adds extras, while 3 and 4 give [2,0,0,0], which finishes. A single
            // mistake leaves all counters at 0, which also adds extras.
            boolean needWait = Collections.max(range) < 2;
            if (needWait) {
                List<Integer> extraQuestions = new ArrayList<>();
                for (int i = 0; i < wrongQuestions.size(); i++) {
                    // Related ids for the first mistake go to the first group and those for later
                    // mistakes to the second. Each mistake adds 300 bonus seconds.
                    ArrayList<Integer> questionsByIds = QuestionRepository.getRelatedIds(wrongQuestions.get(i));
                    extraQuestions.addAll(questionsByIds);

                    if (i == 0) {
                        firstCategoryIds.addAll(questionsByIds);
                    } else {
                        secondCategoryIds.addAll(questionsByIds);
                    }

                    newExamBonusTime += 300;
                }

                if (extraQuestions.size() > 0) {
                    addExtraQuestions(extraQuestions);
                    cdt.cancel();

                    // A bonus of exactly 300 means one mistake earned extras, so the one-question
                    // message is shown. Anything else shows the two-question message.
                    if (newExamBonusTime == 300) {
                        ToastHelper.show(appContext, getString(R.string.form_exam_wrong_one_question));
                    } else {
                        ToastHelper.show(appContext, getString(R.string.form_exam_wrong_two_questions));
                    }

                    secondsLeft += newExamBonusTime;
                    restartAfterRepeat();
                } else {
                    showAdAndFinish();
                }
            } else {
                showAdAndFinish();
            }
        } else {
            showAdAndFinish();
        }
    }

    /**
     * Goes through the ad path when an ad is ready, otherwise straight to the results.
     */
    public void showAdAndFinish() {
        if (isAdReady()) {
            showInterstitialAd();
        } else {
            openResultForm(false);
        }
    }

    /**
     * If the user was leaving by back, home or the exit dialog, the activity just closes.
     * Otherwise the results open, flagged as shown after an ad.
     */
    public void showResultsAfterAd() {
        if (!isBackPressed) {
            openResultForm(true);
        } else {
            finish();
        }
    }

    /**
     * Получить количество вопросов, на которые дан верный ответ
     * (каждая дополнительная категория без ошибок считается одним вопросом)
     * @return количество вопросов с верными ответами
     */
    public int countMistakes() {
        int counter = 0;

        for (int i = 0; i < questionIds.size() - firstCategoryIds.size() - secondCategoryIds.size(); i++) {
            if (wrongQuestions.contains(questionIds.get(i)) || userAnswers.get(i) == -1) {
                continue;
            }

            counter++;
        }

        /*для первой категории*/
        if (firstCategoryIds.size() > 0) {
            if (!hasMistakesInRange(firstCategoryIds, TicketConstants.newExamOffset)) {
                counter++;
            }
        }

        /*для второй категории*/
        if (secondCategoryIds.size() > 0) {
            if (!hasMistakesInRange(secondCategoryIds, TicketConstants.newExamOffset + firstCategoryIds.size())) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Walks the group's ids alongside userAnswers from startExamOffset and stops at the first id
     * in wrongQuestions or the first -1 answer. Offset plus group size must not go past
     * userAnswers.
     */
    public boolean hasMistakesInRange(List<Integer> categoryIds, int startExamOffset) {
        boolean hasMistakes = false;

        for (int j = 0; j < categoryIds.size(); j++) {
            int advQuestionIds = categoryIds.get(j);
            if (wrongQuestions.contains(advQuestionIds) || userAnswers.get(startExamOffset + j) == -1) {
                hasMistakes = true;
                break;
            }
        }

        return hasMistakes;
    }

    /**
     * @param startIndex начальный вопрос, отсчет идет от этого вопроса
     * @return индекс вопроса, на который нужно перейти, или -1, если все вопросы отвечены
     */
    public final int findUnansweredIndex(int startIndex) {
        int result;

        // Ищем вопросы ответ на которые не дан от текущего и до конца
        for (int i = startIndex + 1; i < questions.length; i++) {
            if (pagerAdapter.answers.get(i) == -1) {
                result = i;
                return result;
            }
        }

        // Если ничего не нашли, идем с начала до текущего
        for (int i = 0; i < startIndex; i++) {
            if (pagerAdapter.answers.get(i) == -1) {
                result = i;
                return result;
            }
        }

        return -1;
    }

    /**
     * Adds seconds reported from outside this class to timeSpent.
     */
    public void addTime(int seconds) {
        timeSpent += seconds;
    }

    /**
     * Mutes app audio for ads, failures ignored. The load callback keeps the ad and attaches show
     * handlers. Showing stamps adShownTime and drops the reference, so isAdReady turns false, and
     * dismissal logs the seconds watched.
     */
    public final void loadAdmobAd(String adUnitId) {
        try {
            MobileAds.setAppVolume(0f);
            MobileAds.setAppMuted(true);
        } catch (Throwable e) {
        }

        new AdRequest.Builder().build();

        new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Logger.log("Admob ad loaded");

                admobAd = interstitialAd;
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        adShownTime = DateTime.now();
                        admobAd = null;
                        AdController.Companion.onAdShown(appContext);
                        AppAnalytics.logAdShown(AdNetwork.Admob);
                        Logger.log("The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppAnalytics.logAdFailed(adError.getCode(), AdNetwork.Admob);
                        Logger.log("The ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Elapsed milliseconds divided by 1000, truncated, so 7500 ms logs 7
                        // seconds.
                        int adSeconds = (int) (DateTime.now().minus(adShownTime.getMillis()).getMillis() / 1000);
                        ExamStats.Companion.logTimeSpent(adSeconds);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AppAnalytics.logAdFailed(loadAdError.getCode(), AdNetwork.Admob);
                Logger.log("admob ad load fail, code: " + loadAdError.getCode());
                admobAd = null;
            }
        };

        AdLoader.request();
    }

    /**
     * Creates the Yandex interstitial bound to this activity. Its listener stamps the show time,
     * informs the controller and logs the seconds on dismissal. The other events do nothing.
     */
    public final void loadYandexAd() {
        Logger.log("Loading Yandex ads");

        // Create an interstitial ad
        yandexAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        yandexAd.setAdUnitId("YANDEX_AD_UNIT_ID");

        new com.yandex.mobile.ads.common.AdRequest.Builder().build();

        yandexAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                Logger.log("Yandex ad loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Logger.log("Yandex ad load fail, code: " + adRequestError.getCode());
                AppAnalytics.logAdFailed(adRequestError.getCode(), AdNetwork.Yandex);
            }

            @Override
            public void onAdShown() {
                adShownTime = DateTime.now();
                AdController.Companion.onAdShown(appContext);
                AppAnalytics.logAdShown(AdNetwork.Yandex);
            }

            @Override
            public void onAdDismissed() {
                int adSeconds = (int) (DateTime.now().minus(adShownTime.getMillis()).getMillis() / 1000);
                ExamStats.Companion.logTimeSpent(adSeconds);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        AdLoader.request();
    }

    /**
     * Jumps straight to the page without a smooth scroll.
     */
    private void selectPage(int targetPage, View view) {
        pager.setCurrentItem(targetPage, false);
    }

    /**
     * Runs from the delayed restore in onCreate, once the pager has its adapter.
     */
    private void goToCurrentPage() {
        pager.setCurrentItem(currentQuestion);
    }

    /**
     * Strip cells become tappable outside marathon, and in simulation only in lite builds,
     * matching the swipe lock set in onCreate.
     */
    public final void setupTabClick(final int targetPage, TextView view) {
        if (!marathonMode) {
            if (FeatureFlags.Companion.isLite() || !isExamSimulation) {
                view.setClickable(true);
                view.setOnClickListener(column -> selectPage(targetPage, column));
            }
        }
    }

    public void showNextQuestion() {
        notifyAdapterChanged();
        openQuestion(currentQuestion);
    }

    @Override
    public void styleStatus(TextView view, int index) {
        if (userAnswers.get(index) != -1) {
            if (showTimer) {
                setHideStatus(view, currentQuestion == index);
            } else {
                if (wrongQuestions.indexOf(questions[index].getQuestionId()) == -1) {
                    setRightStatus(view, this, currentQuestion == index);
                } else {
                    setWrongStatus(view, this, currentQuestion == index);
                }
            }
        } else {
            if (currentQuestion == index) {
                setNeutralStatus(view, this);
            } else {
                setPlainStyle(view, this);
            }
        }

        setupTabClick(index, view);
    }

    /**
     * Unanswered, not current: transparent background with dark text.
     */
    public static void setPlainStyle(TextView statusText, Activity activity) {
        statusText.setBackgroundColor(Color.TRANSPARENT);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.question_text_color_dark));
    }

    /**
     * The current cell gets the full wrong badge, other cells its dimmed form.
     */
    public static void setWrongStatus(TextView statusText, Activity activity, boolean current) {
        if (current) {
            statusText.setBackgroundResource(R.drawable.question_status_wrong);
            statusText.setTextColor(ContextCompat.getColor(activity, R.color.question_text_color_light));
        } else {
            statusText.setBackgroundResource(R.drawable.question_status_wrong_disable);
            statusText.setTextColor(ContextCompat.getColor(activity, R.color.question_mistake));
        }
    }

    /**
     * Same current-or-dimmed split as the wrong style, with the right drawables.
     */
    public static void setRightStatus(TextView statusText, Activity activity, boolean current) {
        if (current) {
            statusText.setBackgroundResource(R.drawable.question_status_right);
            statusText.setTextColor(ContextCompat.getColor(activity, R.color.question_text_color_light));
        } else {
            statusText.setBackgroundResource(R.drawable.question_status_right_disable);
            statusText.setTextColor(ContextCompat.getColor(activity, R.color.disable_right_question_text));
        }
    }

    /**
     * Used under a visible timer so the strip does not reveal whether answers were right.
     */
    public void setHideStatus(TextView statusText, boolean current) {
        if (current) {
            statusText.setBackgroundResource(R.drawable.question_status_hide_border);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.question_text_color_light));
        } else {
            statusText.setBackgroundResource(R.drawable.question_status_hide);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.question_text_color_dark));
        }
    }

    public static void setNeutralStatus(TextView statusText, Activity activity) {
        statusText.setBackgroundResource(R.drawable.question_status_neutral_border);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.mainWhite));
    }

    /**
     * An open poll card is collapsed first and nothing else happens. Otherwise the best score is
     * saved, then either the confirm dialog shows, or time spent is logged and the activity
     * leaves, through the ad path when one is ready.
     */
    @Override
    public void onBackPressed() {
        if (problemPoll.hasVisibleCard()) {
            problemPoll.collapse();
            return;
        }

        saveProgress();

        if (PreferencesFragment.store.isConfirmTicketExit(appContext)) {
            showExitDialog();
        } else {

            if (isExamSimulation) {
                // Simulation time is the base plus bonus minus secondsLeft. With a bonus of 300
                // and secondsLeft equal to the base, that is 300. Marathon keeps its accumulated
                // value.
                timeSpent = (TicketConstants.simulationSeconds + newExamBonusTime) - secondsLeft;
            } else if (!marathonMode) {
                timeSpent = 86400 - secondsLeft;
            }
            ExamStats.Companion.setTimeSpent(timeSpent);
            ExamStats.Companion.logAnswers(answeredCount, rightAnswers, wrongAnswers.size());

            if (isAdReady()) {
                finishAfterAd();
                return;
            }

            super.onBackPressed();
        }
    }

    /**
     * Builds the dialog only when none is showing, so repeated back presses do not stack dialogs.
     * All three buttons share one handler.
     */
    public void showExitDialog() {
        if (exitDialog == null || !exitDialog.isShowing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(RunExamForm.this, R.style.ThemeOverlay_App_MaterialAlertDialog);

            builder.setTitle(R.string.form_exam_confirm_dialog_title)
                    .setMessage(R.string.form_exam_confirm_dialog_text);

            DialogInterface.OnClickListener listener = this::onExitDialogClick;

            builder.setPositiveButton(R.string.Yes, listener);
            builder.setNegativeButton(R.string.No, listener);
            builder.setNeutralButton(R.string.form_exam_confirm_dialog_not_show_new, listener);

            exitDialog = builder.create();
            exitDialog.show();
        }
    }

    /**
     * The neutral button turns the confirmation off for good and then acts as yes. Yes logs time
     * and answers and leaves, through the ad when ready. No only logs the choice.
     */
    private void onExitDialogClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_POSITIVE:
                if (i == DialogInterface.BUTTON_NEUTRAL) {
                    AppAnalytics.logNeverAskAgain();
                    PreferencesFragment.store.setConfirmTicketExit(appContext, false);
                    ExamStats.Companion.logChoice("dont ask again");
                } else {
                    ExamStats.Companion.logChoice("yes");
                }
                if (isExamSimulation) {
                    timeSpent = (TicketConstants.simulationSeconds + newExamBonusTime) - secondsLeft;
                } else if (!marathonMode) {
                    timeSpent = 86400 - secondsLeft;
                }
                ExamStats.Companion.setTimeSpent(timeSpent);
                ExamStats.Companion.logAnswers(answeredCount, rightAnswers, wrongAnswers.size());

                if (isAdReady()) {
                    finishAfterAd();
                } else {
                    finish();
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                ExamStats.Companion.logChoice("no");
                break;
        }
    }

    /**
     * Setting isBackPressed makes showResultsAfterAd close the activity instead of opening
     * results.
     */
    public void finishAfterAd() {
        isBackPressed = true;
        showInterstitialAd();
    }


    // Сохранить прогресс
    public void saveProgress() {
        if (examMode.equals(ExamType.PaperPlain) || examMode.equals(ExamType.ChooseQuestions)) {
            if (rightAnswers > PaperRepository.getBest(appContext, paperId)) {
                PaperRepository.setBest(appContext, paperId, rightAnswers);
            }
        } else if (examMode.equals(ExamType.PaperTheme)) {
            if (rightAnswers > ThemePaperStats.getBest(appContext, thematicPaperId)) {
                ThemePaperStats.setBest(appContext, thematicPaperId, rightAnswers);
            }
        } else if (marathonMode) {
            if (rightAnswers > StatisticsText.getMarathonBest(appContext)) {
                StatisticsText.setMarathonBest(appContext, rightAnswers);
            }
        } else if (isExamSimulation) {
            timeSpent = TicketConstants.simulationSeconds - secondsLeft;

            timeSpent = timeSpent + newExamBonusTime;
            StatisticsText.saveNewExamResult(appContext, countMistakes(), String.format("%2s:%02d", timeSpent / 60, timeSpent % 60));
        } else if (examMode.equals(ExamType.HardQuestions)) {
            if (StatisticsText.getHardBest(appContext) < rightAnswers) {
                StatisticsText.setHardBest(appContext, rightAnswers);
            }
        }
    }

    /**
     * Calls showResultsAfterAd first, then adjusts ad audio and asks AdLoader for a request. Any
     * exception is reported to Crashlytics rather than thrown.
     */
    public void showInterstitialAd() {
        try {
            showResultsAfterAd();

            try {
                MobileAds.setAppVolume(0.1f);
                MobileAds.setAppMuted(true);
            } catch (Throwable e) {
            }

            if (yandexAd != null) {
                AdLoader.request();
            } else {
                AdLoader.request();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Copies every original extra, then adds counts, ids, answers and a time string. The results
     * screen is started with request code 1001, RESULT_OK is set, and this activity finishes.
     */
    public final void openResultForm(boolean isFromAd) {
        Intent intent = new Intent(RunExamForm.this, ResultForm.class);
        intent.putExtras(getIntent());

        intent.putExtra("extra_after_ads", isFromAd);

        intent.putExtra("QuestionsCount", questions.length);
        intent.putExtra("Questions", questionIds);
        if (nonStop) {
            intent.putExtra("RightAnswers", NonStopMode.Companion.getRightCount());
        } else {
            intent.putExtra("RightAnswers", rightAnswers);
        }

        if (getIntent().hasExtra("uk_vm_questions_param_name")) {
            intent.putExtra("uk_vm_questions_param_name",
                    getIntent().getBooleanExtra("uk_vm_questions_param_name", false));
        }

        if (isExamSimulation) {
            timeSpent = (TicketConstants.simulationSeconds + newExamBonusTime) - secondsLeft;
        } else if (!marathonMode) {
            timeSpent = 86400 - secondsLeft;
        }

        // Saves the non-stop time, then stops tracking so the coming onPause does not add it
        // again.
        saveNonStopTime();
        trackNonStop = false;
        // Hours format once an hour is reached. For 3725 seconds, hours is 1, the leftover 125
        // seconds (held in minutes) give 2:05, and the string is " 1:02:05". Under an hour the
        // format is minutes:seconds.
        if (nonStop && nonStopTimeSeconds >= 3600) {
            int hours = (int) (nonStopTimeSeconds / 3600);
            long minutes = (nonStopTimeSeconds - hours * 3600);
            intent.putExtra("TimeSpent",  String.format("%2s:%02d:%02d", hours, minutes / 60, minutes % 60));
        } else if (nonStop) {
            intent.putExtra("TimeSpent",  String.format("%2s:%02d", nonStopTimeSeconds / 60, nonStopTimeSeconds % 60));
        } else {
            intent.putExtra("TimeSpent",  String.format("%2s:%02d", timeSpent / 60, timeSpent % 60));
        }

        ExamStats.Companion.setTimeSpent(timeSpent);

        intent.putExtra("WrongQuestions", wrongQuestions);
        intent.putExtra("WrongAnswers", wrongAnswers);
        intent.putExtra("AllAnswers", pagerAdapter.answers);

        if (examMode.equals(ExamType.ChooseQuestions)) {
            intent.putExtra("extra_questions_list", questions);
        }
        if (FeatureFlags.Companion.isFull()) {
            intent.putExtra("exam_score", examScore);
        }

        startActivityForResult(intent, 1001);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adds the seconds since the last resume, or 5 when no resume was stamped, and writes the
     * total synchronously with commit. abs keeps the added value non-negative.
     */
    public final void saveNonStopTime() {
        if (trackNonStop) {
            long timePassed = 5;
            if (lastResumeMillis > 0) {
                timePassed = Math.abs(System.currentTimeMillis() - lastResumeMillis) / 1000;
            }

            nonStopTimeSeconds += timePassed;
            prefs.edit().putLong("non_stop_time", nonStopTimeSeconds).commit();
        }
    }

    public void setHintsEnabled(boolean value) {
        hintsEnabled = value;
    }

    /**
     * Stops the countdown, leaving secondsLeft where it is for onResume. Favourites, non-stop
     * time, tracker stats and express time are saved, and exceptions from the first two are
     * reported.
     */
    @Override
    public void onPause() {
        super.onPause();

        ExamStats.Companion.logPause(examMode);

        try {
            cancelCountdown();
            favouritesStore.save();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (nonStop) {
            saveNonStopTime();
        }

        statsTracker.save();
        StatisticsProvider.getInstance(appContext).save();

        if (expressMode) {
            saveExpressTime();
        }
    }

    /**
     * Adds this stretch to the stored express total and zeroes timeSpent, so the next pause adds
     * only new seconds.
     */
    public final void saveExpressTime() {
        int spent = prefs.getInt("pref_express_time_spent", 0);
        prefs.edit().putInt("pref_express_time_spent", spent + timeSpent).apply();
        timeSpent = 0;
    }

    /**
     * Restarts the countdown from secondsLeft when the timer is available. It is not started in
     * simulation with the timer hidden, or in the full build while adsEnabled is true or in
     * marathon.
     */
    @Override
    public void onResume() {
        super.onResume();

        activityDestroyed = false;

        new Handler().postDelayed(this::hideKeyboard, 1000);

        if (timerAvailable && (!FeatureFlags.Companion.isExamTimerHidden() || !isExamSimulation) && (!FeatureFlags.Companion.isFull() || !adsEnabled && !marathonMode)) {
            startCountdown();
        }

        if (nonStop) {
            lastResumeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Runs one second after resume and hides the keyboard only when poll text was restored and a
     * view has focus.
     */
    private void hideKeyboard() {
        if (!pollText.equals("") && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Rebuilt on every supportInvalidateOptionsMenu call, which is how the timer item shows each
     * new timeLabel. The timer item is display-only. The star reflects the current question's
     * favourite state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.exam_menu, menu);

            MenuItem favsItem = menu.findItem(R.id.favouriteQuestion);
            if (examMode == ExamType.UkVideoPractice) {
                favsItem.setVisible(false);
            }
            if (currentQuestion != -1 && currentQuestion < questions.length) {
                if (favouritesStore.isFavorite(questions[currentQuestion].getQuestionId())) {
                    setFavouriteActive(favsItem);
                    isFavourite = true;
                } else {
                    setFavouritePassive(favsItem);
                    isFavourite = false;
                }
            }

            MenuItem timerMenu = menu.findItem(R.id.timerExam);
            timerMenu.setEnabled(false);

            if (!showTimer || (FeatureFlags.Companion.isExamTimerHidden() && isExamSimulation)) {
                timerMenu.setVisible(false);
            } else {
                timerMenu.setVisible(true);
                timerMenu.setTitle(timeLabel);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Home saves progress and follows the back flow's confirm and ad rules before falling through
     * to the default handling. The star toggles the current question in favourites and flips
     * isFavourite.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            saveProgress();

            if (PreferencesFragment.store.isConfirmTicketExit(appContext)) {
                showExitDialog();
                return true;
            }

            if (isExamSimulation) {
                timeSpent = (TicketConstants.simulationSeconds + newExamBonusTime) - secondsLeft;
            } else if (! marathonMode) {
                timeSpent = 86400 - secondsLeft;
            }
            ExamStats.Companion.setTimeSpent(timeSpent);
            ExamStats.Companion.logAnswers(answeredCount, rightAnswers, wrongAnswers.size());

            if (isAdReady()) {
                finishAfterAd();
            }
        } else if (itemId == R.id.favouriteQuestion) {
            if (currentQuestion != -1) {
                if (isFavourite) {
                    setFavouritePassive(item);
                    favouritesStore.remove(questions[currentQuestion].getQuestionId());
                    ExamStats.Companion.logFavourite(false);
                } else {
                    setFavouriteActive(item);
                    favouritesStore.add(questions[currentQuestion].getQuestionId());
                    ExamStats.Companion.logFavourite(true);
                }
                isFavourite = !isFavourite;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    public static void setFavouriteActive(MenuItem item) {
        item.setIcon(R.drawable.ic_menu_favorites_active);
        item.setTitle(R.string.run_exam_menu_del_fav);
    }
    public static void setFavouritePassive(MenuItem item) {
        item.setIcon(R.drawable.ic_menu_favorites_passive);
        item.setTitle(R.string.run_exam_menu_add_fav);
    }

    /**
     * activityDestroyed is set to true before it is written, so the recreated instance skips the
     * open count and onDestroy skips final logging. Dropping the view hierarchy state keeps the
     * rebuilt views driven only by the restored fields.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        activityDestroyed = true;
        savedInstanceState.putInt("sis_current_question", currentQuestion);
        savedInstanceState.putInt("sis_seconds_left", secondsLeft);
        savedInstanceState.putInt("sis_count_answers", answeredCount);
        savedInstanceState.putInt("sis_right_answers", rightAnswers);
        savedInstanceState.putInt("sis_count_clever_answers", cleverAnswers);
        savedInstanceState.putString("sis_time_for_every_question", timeForQuestions.toString());
        savedInstanceState.putInt("sis_time_spent", timeSpent);
        savedInstanceState.putIntegerArrayList("sis_q_ids", questionIds);
        savedInstanceState.putBoolean("sis_is_first_question", isFirstQuestion);
        savedInstanceState.putInt("sis_start_question_time", questionStartSeconds);
        savedInstanceState.putIntegerArrayList("sis_wrong_answers", wrongAnswers);
        savedInstanceState.putIntegerArrayList("sis_wrong_questions", wrongQuestions);
        savedInstanceState.putBoolean("sis_activity_destroyed", activityDestroyed);
        savedInstanceState.putBoolean("sis_available_exam_update", examUpdateAvailable);
        savedInstanceState.putBoolean("sis_is_back_pressed", isBackPressed);
        savedInstanceState.putString("sis_question_problem_poll_text", problemPoll.getInputText());

        if (marathonMode) {
            if (!timerAvailable) {
                savedInstanceState.putBoolean("sis_is_timer_available", false);
            }
        }
        savedInstanceState.putIntegerArrayList("sis_user_answer_str", userAnswers);

        if (isExamSimulation) {
            if (firstCategoryIds.size() > 0) {
                savedInstanceState.putIntegerArrayList("new_exam_adv_first_category", firstCategoryIds);
            }

            if (secondCategoryIds.size() > 0) {
                savedInstanceState.putIntegerArrayList("new_exam_adv_second_category", secondCategoryIds);
            }

            savedInstanceState.putInt("sis_new_exam_adv_time", newExamBonusTime);
        }

        if (shuffleAnswers) {
            savedInstanceState.putSerializable("sis_order_map", answerOrderMap);
        }

        if (FeatureFlags.Companion.isFull() && isExamSimulation) savedInstanceState.putInt("sis_exam_score", examScore);

        savedInstanceState.remove("android:viewHierarchyState");
    }

    /**
     * Listeners are cleared before super.onDestroy. Final analytics, the session-store clear and
     * the ad controller's finish notice (from 5 answers up) run only when no state save preceded
     * the destroy. Exceptions are printed, not thrown.
     */
    @Override
    public void onDestroy() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }

        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }

        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }

        try {
            if (!activityDestroyed) {
                AppAnalytics.logExamResult(answeredCount, cleverAnswers, shuffleAnswers, examMode, modeKey, wrongAnswers.size(), timeForQuestions.toString());
                AnalyticsTracker.INSTANCE.flush(appContext);
                SessionStore.INSTANCE.clear(appContext);
                if (answeredCount >= 5) {
                    AdController.Companion.onExamFinished(appContext);
                }
            }

            if (examDoneReceiver != null) {
                unregisterReceiver(examDoneReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.gc();
    }

    /**
     * Cancels any running countdown first, so two never tick at once. Each one-second tick lowers
     * secondsLeft and, in express mode, adds to timeSpent. On finish, marathon adds its used
     * seconds, and timed modes end the session.
     */
    public final void startCountdown() {
        cancelCountdown();

        updateTimerText();
        cdt = new CountDownTimer(secondsLeft * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                if (expressMode) {
                    timeSpent++;
                }
                decrementSeconds();
            }

            @Override
            public void onFinish() {
                decrementSeconds();
                if (marathonMode) {
                    timeSpent += 35 - secondsLeft;
                }

                if (showTimer) {
                    showAdAndFinish();
                }
            }
        };
        cdt.start();
    }

    /**
     * Posts a PauseEvent whose paused field is isVisible, keeps adsEnabled in step, and stops the
     * countdown while the flag is true, restarting it when false.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        PauseEvent event = new PauseEvent();
        event.paused = isVisible;
        EventBus.getDefault().post(event);

        adsEnabled = isVisible;
        if (isVisible) {
            cancelCountdown();
        } else {
            startCountdown();
        }
    }

    /**
     * Nulling the reference lets startCountdown and onPause treat the timer as stopped.
     */
    public final void cancelCountdown() {
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
    }

    public final void notifyAdapterChanged() {
        questionStripeAdapter.notifyDataSetChanged();
    }

    /**
     * Used when the question count may have changed, since the strip adapter keeps its own count.
     */
    public void refreshAdapter() {
        questionStripeAdapter.setCount(questions.length);
        questionStripeAdapter.notifyDataSetChanged();
    }

    /**
     * Timer text shown in the options menu, rebuilt by updateTimerText.
     */
    public String timeLabel;

    /**
     * 35 seconds gives " 0:35" and 605 gives "10:05". The menu is invalidated only when the timer
     * is visible.
     */
    public final void updateTimerText() {
        timeLabel = String.format("%2s:%02d", secondsLeft / 60, secondsLeft % 60);
        if (showTimer) {
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Декрементит параметр количетсва секунд (используется в таймере)
     */
    public final void decrementSeconds() {
        // Stops at 0, so a late tick or onFinish cannot push the value negative.
        if (secondsLeft <= 0) {
            return;
        }

        secondsLeft--;
        updateTimerText();
    }

    /**
     * Lets other parts of the app end this session by broadcast.
     */
    public final BroadcastReceiver examDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAdAndFinish();
        }
    };

    /**
     * Opens the problem poll for the question, prefilled with any restored text.
     */
    public void showProblemPoll(Question question) {
        problemPoll.open(question, pollText);
    }

    /**
     * Перемешивает ответы в вопросе
     * @param solidAnswers массив ответов в вопросе
     */
    public void shuffleAnswerArray(Answer[] solidAnswers) {
        int index;
        Answer temp;
        Random random = new Random();
        for (int i = solidAnswers.length - 1; i > 0; i--) {
            index = random.nextInt(i + 1);
            temp = solidAnswers[index];
            solidAnswers[index] = solidAnswers[i];
            solidAnswers[i] = temp;
        }
    }

    /**
     * Order matters. The countdown restarts with the enlarged secondsLeft, further repeats are
     * blocked, and then the pager moves to the first added question.
     */
    public void restartAfterRepeat() {
        startCountdown();
        examUpdateAvailable = false;
        openQuestion(currentQuestion);
    }

    /**
     * Stores the incremented count with apply, so the write completes asynchronously.
     */
    public final void saveOpenTicketCount(int countOpen) {
        countOpen++;
        prefs.edit().putInt("pref_count_open_tickets", countOpen).apply();
    }


}
