package org.fenromex.pdd;

import android.app.Activity;
import android.app.Service;

import androidx.datastore.core.DataStore;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.media3.common.Player;
import androidx.work.ListenableWorker;

import com.exam.data.leaderboard.data.storage.server.LeaderboardApi;
import com.exam.data.remote_config.RemoteConfig;
import com.exam.data.services.push.LocalPushScheduler;
import com.exam.data.services.push.LocalPushWorker;

import java.util.Map;
import java.util.Set;

import app.core.LinkViewModel;
import app.core.AboutAppViewModelBindsKey;
import app.core.AboutAppViewModelKeyModule;
import app.core.AboutAppViewModelKeyModuleKey;
import app.core.ActivityBuilder;
import app.core.ActivityComponent;
import app.core.ActivityRetainedBuilder;
import app.core.ActivityRetainedComponent;
import app.core.ActivityStartAppInjector;
import app.core.AppInfo;
import app.core.AnalyticsFactory;
import app.core.AppComponent;
import app.core.StudyDashboardSync;
import app.core.AppNavigatorFactory;
import app.core.UserIdentity;
import app.core.AppPreferencesFactory;
import kotlinx.coroutines.CoroutineScope;
import app.core.AppScopeFactory;
import app.core.ApplicationProvider;
import app.core.BaseActivityInjector;
import app.core.AbTestManager;
import app.core.BillingManagerFactory;
import app.core.BrowserActivityInjector;
import app.core.BuyPremiumActivityInjector;
import app.core.VideoFileStore;
import app.core.VideoDownloader;
import app.core.CalendarFragment;
import app.core.CurrentStageQuestionFragment;
import app.core.ExamDateViewModel;
import app.core.ChecklistItemViewModelBindsKey;
import app.core.ChecklistItemViewModelKeyModule;
import app.core.ChecklistItemViewModelKeyModuleKey;
import app.core.AssetsChecklistStorage;
import app.core.ChecklistLoaderFactory;
import app.core.ChecklistNewActivityInjector;
import app.core.CheckListActivityInjector;
import app.core.CheckListScreenViewModelBindsKey;
import app.core.MainMenuFragment;
import app.core.MainMenuFragmentInjector;
import app.core.ResultScreenViewModelBindsKey;
import app.core.BaseResultActivityInjector;
import app.core.ExpressResultActivityInjector;
import app.core.QuizResultActivityInjector;
import app.core.HazardClipsProgress;
import app.core.LicenseManager;
import org.fenromex.pdd.ui.screens.checklist.CheckListActivity;
import app.core.ServerChecklistStorage;
import app.core.ChecklistProgressStorageFactory;
import app.core.ChecklistProgressViewModel;
import app.core.ChecklistProgressViewModelBindsKey;
import app.core.ChecklistProgressViewModelKeyModule;
import app.core.ChecklistProgressViewModelKeyModuleKey;
import app.core.ChecklistRepository;
import app.core.ChecklistRepositoryFactory;
import app.core.QuizProgressStore;
import app.core.ChecklistStorageFactory;
import app.core.DownloadChecklistPointsUseCase;
import app.core.ChecklistSyncFactory;
import app.core.CheckListViewModel;
import app.core.ChecklistViewModelBindsKey;
import app.core.ChecklistViewModelKeyModule;
import app.core.ChecklistViewModelKeyModuleKey;
import app.core.ChooseStateActivityInjector;
import app.core.UsaStatesViewModel;
import app.core.ChooseStateViewModelBindsKey;
import app.core.ChooseStateViewModelKeyModule;
import app.core.ChooseStateViewModelKeyModuleKey;
import app.core.ChooseTestActivityInjector;
import app.core.ChooseTestViewModel;
import app.core.ChooseTestViewModelBindsKey;
import app.core.ChooseTestViewModelKeyModule;
import app.core.ChooseTestViewModelKeyModuleKey;
import app.core.HazardViewModel;
import app.core.ClipPreviewViewModelBindsKey;
import app.core.ClipPreviewViewModelKeyModule;
import app.core.ClipPreviewViewModelKeyModuleKey;
import app.core.ConstructorMarker;
import app.core.ContextModule;
import app.core.ContextProvider;
import app.core.InfoPopupFragment;
import app.core.RateUsInteractor;
import app.core.DailyGoalTrackerFactory;
import app.core.DatabaseChangeChecker;
import app.core.DailyStatsStorageFactory;
import app.core.DataStoreModule;
import app.core.DatabaseHelper;
import app.core.DatabaseHelperFactory;
import app.core.CurrentDateTime;
import app.core.DateProviderFactory;
import app.core.BannerShownStorage;
import app.core.DebugConfigStorageFactory;
import app.core.AdBannerViewModel;
import app.core.DebugSettingsViewModelBindsKey;
import app.core.DebugSettingsViewModelKeyModule;
import app.core.DebugSettingsViewModelKeyModuleKey;
import app.core.DoubleCheck;
import app.core.UserIdViewModel;
import app.core.EditProfileViewModelBindsKey;
import app.core.EditProfileViewModelKeyModule;
import app.core.EditProfileViewModelKeyModuleKey;
import app.core.EffectiveConfig;
import app.core.EffectiveConfigFactory;
import app.core.PremiumPreferences;
import app.core.ErrorReporterFactory;
import app.core.SelnodexRepository;
import app.core.EventTrackerFactory;
import app.core.ExamAppInjector;
import app.core.ExamDateDataStoreFactory;
import app.core.TicketsRepository;
import app.core.ExamDateRepositoryFactory;
import app.core.TicketPreferences;
import app.core.ExamDateStorageFactory;
import app.core.ExamPassedActivityInjector;
import app.core.RefundViewModel;
import app.core.ExamPassedViewModelBindsKey;
import app.core.ExamPassedViewModelKeyModule;
import app.core.ExamPassedViewModelKeyModuleKey;
import app.core.ExamPassedQuestionFragment;
import app.core.ExamResultFragmentInjector;
import app.core.QuestionsProvider;
import app.core.ExamSettingsFactory;
import app.core.SubscriptionViewModel;
import app.core.ExamSetupViewModelBindsKey;
import app.core.ExamSetupViewModelKeyModule;
import app.core.ExamSetupViewModelKeyModuleKey;
import app.core.ExpressActivityInjector;
import app.core.FirstLaunchHintStore;
import app.core.ExpressProgressStorageFactory;
import app.core.QuestionViewModel;
import app.core.ExpressViewModelBindsKey;
import app.core.ExpressViewModelKeyModule;
import app.core.ExpressViewModelKeyModuleKey;
import app.core.FavoriteQuestionsManager;
import app.core.FavoriteQuestionsManagerFactory;
import app.core.FeedbackFragment;
import app.core.DebugBillingViewModel;
import app.core.FeedbackViewModelBindsKey;
import app.core.FeedbackViewModelKeyModule;
import app.core.FeedbackViewModelKeyModuleKey;
import app.core.FirebaseMessagingHandlerInjector;
import app.core.FragmentBuilder;
import app.core.FragmentComponent;
import app.core.HazardSettings;
import app.core.HazardAssetsFactory;
import app.core.HazardCacheDirectoryFactory;
import app.core.HazardCacheSettingsFactory;
import app.core.DownloadViewModel;
import app.core.HazardClipViewModelBindsKey;
import app.core.HazardClipViewModelKeyModule;
import app.core.HazardClipViewModelKeyModuleKey;
import app.core.ClipsListStorage;
import app.core.HazardClipsStorageFactory;
import app.core.HazardExamExplanationActivityInjector;
import app.core.HazardExplanationActivityInjector;
import app.core.HazardMediaCacheFactory;
import app.core.HazardPerceptionActivityInjector;
import app.core.HazardPlayerFactory;
import app.core.HazardProgressDataStoreFactory;
import app.core.DataStorage;
import app.core.HazardProgressStorageFactory;
import app.core.HazardRepository;
import app.core.HazardRepositoryFactory;
import app.core.HazardResultActivityInjector;
import app.core.HazardViewModel2;
import app.core.HazardStatsViewModelBindsKey;
import app.core.HazardStatsViewModelKeyModule;
import app.core.HazardStatsViewModelKeyModuleKey;
import app.core.HomePreferences;
import app.core.HomePreferencesFactory;
import app.core.HomeViewModel;
import app.core.HomeViewModelBindsKey;
import app.core.HomeViewModelKeyModule;
import app.core.HomeViewModelKeyModuleKey;
import app.core.ImmutableMap;
import app.core.ImmutableSet;
import app.core.InfoPopupViewModel;
import app.core.InsightsViewModelBindsKey;
import app.core.InsightsViewModelKeyModule;
import app.core.InsightsViewModelKeyModuleKey;
import app.core.InternalExamFragment;
import app.core.ExamPreferences;
import app.core.InternalExamSettingsFactory;
import app.core.InternalExamSetupActivityInjector;
import app.core.QuizSettingsViewModel;
import app.core.InternalExamSetupViewModelBindsKey;
import app.core.InternalExamSetupViewModelKeyModule;
import app.core.InternalExamSetupViewModelKeyModuleKey;
import app.core.InternalFactoryFactoryProvider;
import app.core.LazyClassKeyMap;
import app.core.LeaderboardApiFactory;
import app.core.LeaderboardViewModel2;
import app.core.LeaderboardEntryViewModelBindsKey;
import app.core.LeaderboardEntryViewModelKeyModule;
import app.core.LeaderboardEntryViewModelKeyModuleKey;
import kotlinx.serialization.json.Json;
import app.core.LeaderboardHttpClientFactory;
import app.core.LeaderboardClient;
import app.core.LeaderboardRemoteSourceFactory;
import app.core.LeaderboardRepository;
import app.core.LeaderboardRepositoryFactory;
import app.core.LeaderboardSharedPrefsStorage;
import app.core.LeaderboardStorageFactory;
import app.core.SettingsMainViewModel;
import app.core.LeaderboardViewModelBindsKey;
import app.core.LeaderboardViewModelKeyModule;
import app.core.LeaderboardViewModelKeyModuleKey;
import app.core.LearningPlanDataStoreFactory;
import app.core.LearningPlanProgressResetFragment;
import app.core.LearningPlanFragmentInjector;
import app.core.PlanRepository;
import app.core.LearningPlanRepositoryFactory;
import app.core.LearningPlanSetupActivityInjector;
import app.core.PlanPreferencesStore;
import app.core.LearningPlanStorageFactory;
import app.core.LocalPushSchedulerFactory;
import app.core.LocaleDataStoreFactory;
import app.core.SettingsStore;
import app.core.LicenseManager;
import org.fenromex.pdd.util.notifications.NotificationSender;
import app.core.LocaleManagerFactory;
import app.core.MainMenuViewModelBindsKey;
import app.core.MainMenuViewModelKeyModule;
import app.core.MainMenuViewModelKeyModuleKey;
import app.core.ResultRepository;
import app.core.MenuActivityInjector;
import app.core.OnboardingActivityInjector;
import app.core.OnboardingConfigFactory;
import app.core.QuizResultViewModel;
import app.core.OnboardingPageViewModelBindsKey;
import app.core.OnboardingPageViewModelKeyModule;
import app.core.OnboardingPageViewModelKeyModuleKey;
import app.core.ItemSource;
import app.core.OnboardingRepositoryFactory;
import app.core.FinesHolder;
import app.core.OnboardingStorageFactory;
import app.core.PatrolTestViewModel;
import app.core.OnboardingViewModelBindsKey;
import app.core.OnboardingViewModelKeyModule;
import app.core.OnboardingViewModelKeyModuleKey;
import app.core.PatrolTestResultViewModel;
import app.core.PatrolTestResultViewModelBindsKey;
import app.core.PatrolTestResultViewModelKeyModule;
import app.core.PatrolTestResultViewModelKeyModuleKey;
import app.core.ChooseStateViewModel;
import app.core.PatrolTestViewModelBindsKey;
import app.core.PatrolTestViewModelKeyModule;
import app.core.PatrolTestViewModelKeyModuleKey;
import app.core.PaywallViewModel;
import app.core.PaywallViewModelBindsKey;
import app.core.PaywallViewModelKeyModule;
import app.core.PaywallViewModelKeyModuleKey;
import app.core.ExamDateViewModel2;
import app.core.PlanDayViewModelBindsKey;
import app.core.PlanDayViewModelKeyModule;
import app.core.PlanDayViewModelKeyModuleKey;
import app.core.Preconditions;
import app.core.RestorePurchasesFragment;
import app.core.PreferencesFragmentInjector;
import app.core.ItemSelectionViewModel;
import app.core.ProfilePremiumViewModelBindsKey;
import app.core.ProfilePremiumViewModelKeyModule;
import app.core.ProfilePremiumViewModelKeyModuleKey;
import app.core.DeveloperSettingsViewModel;
import app.core.ProfileSetupViewModelBindsKey;
import app.core.ProfileSetupViewModelKeyModule;
import app.core.ProfileSetupViewModelKeyModuleKey;
import app.core.Provider;
import app.core.EntrySource;
import app.core.UserMessageStore;
import app.core.PushSettingsDataStoreFactory;
import app.core.PushSettingsFactory;
import app.core.QuestionCacheDirectoryFactory;
import app.core.QuestionCacheSettingsFactory;
import app.core.QuestionFragment;
import app.core.QuestionFragmentInjector;
import app.core.QuestionMediaCacheFactory;
import app.core.ExpressHelper;
import app.core.QuestionRepositoryFactory;
import app.core.QuizActivityInjector;
import app.core.ResultPopupManager;
import app.core.QuizConfigRepositoryFactory;
import app.core.EmailVerificationService;
import app.core.QuizEngineFactory;
import app.core.RestoreViewModel;
import app.core.QuizIntroViewModelBindsKey;
import app.core.QuizIntroViewModelKeyModule;
import app.core.QuizIntroViewModelKeyModuleKey;
import app.core.QuizViewModel2;
import app.core.QuizListViewModelBindsKey;
import app.core.QuizListViewModelKeyModule;
import app.core.QuizListViewModelKeyModuleKey;
import app.core.QuizQuestionSourceFactory;
import app.core.VerifyCodeViewModel;
import app.core.QuizQuestionViewModelBindsKey;
import app.core.QuizQuestionViewModelKeyModule;
import app.core.QuizQuestionViewModelKeyModuleKey;
import app.core.RestoreCodeViewModel;
import app.core.QuizResultViewModelBindsKey;
import app.core.QuizResultViewModelKeyModule;
import app.core.QuizResultViewModelKeyModuleKey;
import app.core.QuizStateDataStoreFactory;
import app.core.AppPreferences;
import app.core.QuizStateStorageFactory;
import app.core.EmailViewModel;
import app.core.QuizSummaryViewModelBindsKey;
import app.core.QuizSummaryViewModelKeyModule;
import app.core.QuizSummaryViewModelKeyModuleKey;
import app.core.AdsManager;
import app.core.RateAppManagerFactory;
import app.core.QuestionProblemFragment;
import app.core.RegionFragmentInjector;
import app.core.RateUsRepository;
import app.core.ReminderRepositoryFactory;
import app.core.PreferenceStore;
import app.core.ReminderStorageFactory;
import app.core.RateUsUseCase;
import app.core.ReminderUseCaseFactory;
import app.core.RemoteConfigFactory;
import app.core.ResultActivityInjector;
import app.core.ResetStatisticsFragment;
import app.core.ResultSummaryFragmentInjector;
import app.core.ClipsViewModel;
import app.core.ResultViewModelBindsKey;
import app.core.ResultViewModelKeyModule;
import app.core.ResultViewModelKeyModuleKey;
import app.core.RetainedDataModule;
import app.core.RetainedLifecycle;
import app.core.RetainedLifecycleFactory;
import app.core.ResultsEventTracker;
import app.core.ReviewClientFactory;
import app.core.DayPassedTracker;
import app.core.ReviewManagerFactory;
import app.core.RoadSignsActivityInjector;
import app.core.RoadSignsTicketsViewModel;
import app.core.RoadSignsViewModelBindsKey;
import app.core.RoadSignsViewModelKeyModule;
import app.core.RoadSignsViewModelKeyModuleKey;
import app.core.SavedStateHolder;
import app.core.ScreenFactory;
import app.core.RoadSignTicketPrefs;
import app.core.ScreenNavigatorFactory;
import app.core.ServiceBuilder;
import app.core.ServiceComponent;
import app.core.SettingsDataStoreFactory;
import app.core.SurveyRepository;
import app.core.SettingsRepositoryFactory;
import app.core.SurveyAnswerUploader;
import app.core.AnswerUserStorage;
import app.core.SettingsStoreFactory;
import app.core.SettingsViewModel;
import app.core.SettingsViewModelBindsKey;
import app.core.SettingsViewModelKeyModule;
import app.core.SettingsViewModelKeyModuleKey;
import app.core.SingleCheck;
import app.core.StatisticsActivityInjector;
import app.core.StatisticsRepository;
import app.core.StatisticsStorageFactory;
import app.core.StatisticsViewModel;
import app.core.StatisticsViewModelBindsKey;
import app.core.StatisticsViewModelKeyModule;
import app.core.StatisticsViewModelKeyModuleKey;
import app.core.RateUsBannerRepository;
import app.core.StreakRepositoryFactory;
import app.core.Visibility;
import app.core.StreakStorageFactory;
import app.core.RateUsBannerController;
import app.core.StreakUseCaseFactory;
import app.core.UsaStateStorage;
import app.core.SubscriptionStorageFactory;
import app.core.SupportFragment;
import app.core.TestActivityInjector;
import app.core.TestLauncher;
import app.core.TestLauncherFactory;
import app.core.TestResult;
import app.core.TestViewModel;
import app.core.TestResultViewModelBindsKey;
import app.core.TestResultViewModelKeyModule;
import app.core.TestResultViewModelKeyModuleKey;
import app.core.TestResultViewModel;
import app.core.TestReviewViewModelBindsKey;
import app.core.TestReviewViewModelKeyModule;
import app.core.TestReviewViewModelKeyModuleKey;
import app.core.TestRepository;
import app.core.TestStateRepositoryFactory;
import app.core.TestStorage;
import app.core.TestStateStorageFactory;
import app.core.PracticePlayerViewModel;
import app.core.TestVideoViewModelBindsKey;
import app.core.TestVideoViewModelKeyModule;
import app.core.TestVideoViewModelKeyModuleKey;
import app.core.SettingsViewModel3;
import app.core.TestViewModelBindsKey;
import app.core.TestViewModelKeyModule;
import app.core.TestViewModelKeyModuleKey;
import app.core.UserProgressDataStoreFactory;
import app.core.ThemesRepository;
import app.core.UserProgressRepositoryFactory;
import app.core.ThemeProgressRepository;
import app.core.UserProgressStorageFactory;
import app.core.ViewModelBuilder;
import app.core.ViewModelComponent;
import app.core.ViewModelFactories;
import app.core.ViewModelLifecycle;
import app.core.SettingsViewModel2;
import app.core.WelcomeViewModelBindsKey;
import app.core.WelcomeViewModelKeyModule;
import app.core.WelcomeViewModelKeyModuleKey;

import org.fenromex.pdd.ui.activities.ActivityStartApp;
import org.fenromex.pdd.ui.activities.base.ExamActivity;
import org.fenromex.pdd.ui.activities.browser.BrowserActivity;
import org.fenromex.pdd.ui.screens.aboutapp.AboutAppActivity;
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity;
import org.fenromex.pdd.ui.screens.checklistnew.ChecklistNewActivity;
import org.fenromex.pdd.ui.screens.choosestate.ChooseStateActivity;
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity;
import org.fenromex.pdd.ui.screens.editprofile.EditProfileActivity;
import org.fenromex.pdd.ui.screens.exampassed.ExamPassedActivity;
import org.fenromex.pdd.ui.screens.express.ExpressActivity;
import org.fenromex.pdd.ui.screens.hazardperception.HazardClipActivity;
import org.fenromex.pdd.ui.screens.hazardperception.HazardExamExplanationActivity;
import org.fenromex.pdd.ui.screens.hazardperception.HazardExplanationActivity;
import org.fenromex.pdd.ui.screens.hazardperception.HazardPerceptionActivity;
import org.fenromex.pdd.ui.screens.hazardperception.HazardResultActivity;
import org.fenromex.pdd.ui.screens.internalexam.InternalExamSetupActivity;
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity;
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity;
import org.fenromex.pdd.ui.screens.onboarding.ActivityRefund;
import org.fenromex.pdd.ui.screens.onboarding.ActivityRefundHelp;
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity;
import org.fenromex.pdd.ui.screens.patroltest.PatrolTestActivity;
import org.fenromex.pdd.ui.screens.patroltest.PatrolTestResultActivity;
import org.fenromex.pdd.ui.screens.quiz.screens.QuizActivity;
import org.fenromex.pdd.ui.screens.result.ResultActivity;
import org.fenromex.pdd.ui.screens.roadsigns.RoadSignsActivity;
import org.fenromex.pdd.ui.screens.settings.SettingsActivity;
import org.fenromex.pdd.ui.screens.statistics.StatisticsActivity;
import org.fenromex.pdd.ui.screens.test.TestActivity;
import org.fenromex.pdd.util.notifications.FirebaseMessagingHandler;

public abstract class DaggerAppComponent {

    /**
     * builder() passes a null marker. The marker constructor ignores it and only delegates to the
     * no-argument constructor.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder(null);
    }

    public static final class ComponentBuilder {
        public DataStoreModule dataStoreModule;
        public ContextModule contextModule;
        /**
         * Despite the name, this field holds a ScreenFactory. Case 33 passes it to
         * ScreenNavigatorFactory.
         */
        public ScreenFactory workerModule;

        public ComponentBuilder(ConstructorMarker marker) {
            this();
        }

        public ComponentBuilder setContextModule(ContextModule contextModule) {
            // A null module is rejected at the setter through checkNotNull, so build() only meets
            // null when the setter was never called.
            this.contextModule = (ContextModule) Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * A default DataStoreModule or ScreenFactory is created only while the field is still
         * null, so a module already placed in the public field is kept. contextModule has no
         * default.
         */
        public AppComponent build() {
            if (dataStoreModule == null) {
                dataStoreModule = new DataStoreModule();
            }
            // contextModule is checked here after dataStoreModule gets its default and before
            // workerModule gets its. An unset contextModule stops build() before AppComponentImpl
            // is constructed.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            if (workerModule == null) {
                workerModule = new ScreenFactory();
            }
            return new AppComponentImpl(dataStoreModule, contextModule, workerModule);
        }

        public ComponentBuilder() {}
    }

    public static final class AppComponentImpl extends AppComponent {
        public Provider learningPlanDataStoreProvider;
        public Provider userProgressDataStoreProvider;
        public Provider questionRepositoryProvider;
        public Provider examDateDataStoreProvider;
        public Provider hazardMediaCacheProvider;
        public Provider hazardProgressDataStoreProvider;
        public Provider hazardClipsStorageProvider;
        public Provider hazardRepositoryProvider;
        public Provider favoriteQuestionsManagerProvider;
        public Provider testStateRepositoryProvider;
        public Provider reviewManagerProvider;
        public Provider screenNavigatorProvider;
        public Provider questionMediaCacheProvider;
        public Provider quizEngineProvider;
        public Provider pushSettingsDataStoreProvider;
        public Provider quizStateDataStoreProvider;
        public Provider leaderboardStorageProvider;
        public Provider analyticsProvider;
        public Provider leaderboardHttpClientProvider;
        public Provider leaderboardApiProvider;
        public Provider leaderboardRemoteSourceProvider;
        public Provider leaderboardRepositoryProvider;
        public Provider databaseHelperProvider;
        public Provider examSettingsProvider;
        public Provider billingManagerProvider;
        public Provider appScopeProvider;
        public Provider remoteConfigProvider;
        public Provider appPreferencesProvider;
        public Provider subscriptionStorageProvider;
        public Provider errorReporterProvider;
        public Provider statisticsStorageProvider;
        public Provider eventTrackerProvider;
        public Provider settingsDataStoreProvider;
        public Provider settingsStoreProvider;
        public Provider settingsRepositoryProvider;
        public Provider localeDataStoreProvider;
        public Provider localeManagerProvider;
        /**
         * Instance field initializers run before the constructor body, so appComponent already
         * holds this when initialize passes it to each SwitchingProvider.
         */
        public final AppComponentImpl appComponent = this;
        public final ContextModule contextModule;
        public final DataStoreModule dataStoreModule;
        public final ScreenFactory workerModule;

        /**
         * The modules are stored before the two initialize calls, so contextModuleOf and the other
         * accessors never see null inside get(). initialize covers ids 0 to 24 and initialize2
         * covers ids 25 to 37, so 25 + 13 = 38 providers exist once the constructor returns.
         */
        public AppComponentImpl(DataStoreModule dataStoreModule, ContextModule contextModule, ScreenFactory workerModule) {
            this.contextModule = contextModule;
            this.dataStoreModule = dataStoreModule;
            this.workerModule = workerModule;
            initialize(dataStoreModule, contextModule, workerModule);
            initialize2(dataStoreModule, contextModule, workerModule);
        }

        /**
         * These static accessors let the nested SwitchingProvider reach the module fields through
         * a component reference. They are read only when get() runs.
         */
        public static DataStoreModule dataStoreModuleOf(AppComponentImpl component) {
            return component.dataStoreModule;
        }

        public static ContextModule contextModuleOf(AppComponentImpl component) {
            return component.contextModule;
        }

        public static ScreenFactory workerModuleOf(AppComponentImpl component) {
            return component.workerModule;
        }

        /**
         * Each call rebuilds the config repository from effectiveConfig(). That in turn calls
         * RemoteConfigFactory through the unwrapped remoteConfigProvider and builds a new
         * debugConfigStorage().
         */
        public ResultPopupManager quizConfigRepository() {
            return QuizConfigRepositoryFactory.provide(effectiveConfig());
        }

        /**
         * Each call builds a new storage over the single quiz state DataStore that
         * quizStateDataStoreProvider holds (case 37).
         */
        public AppPreferences quizStateStorage() {
            return QuizStateStorageFactory.provide((DataStore) quizStateDataStoreProvider.get());
        }

        /**
         * new is used here, so every call yields a new SettingsRepositoryImpl. Case 17 is its only
         * caller, and that case sits behind DoubleCheck.provider.
         */
        public SurveyAnswerUploader settingsRepositoryImpl() {
            return new SurveyAnswerUploader((AnswerUserStorage) settingsStoreProvider.get());
        }

        public TestLauncher testLauncher() {
            // The arguments are the five providers named in the cast order: exam settings,
            // questions, favorites, statistics and test state. Every call runs TestLauncherFactory
            // again.
            return TestLauncherFactory.provide((QuestionsProvider) examSettingsProvider.get(), (ExpressHelper) questionRepositoryProvider.get(),
                    (FavoriteQuestionsManager) favoriteQuestionsManagerProvider.get(), (StatisticsRepository) statisticsStorageProvider.get(),
                    (TestRepository) testStateRepositoryProvider.get());
        }

        public TestStorage testStateStorage() {
            // Case 31 is the only caller shown, so the test state storage is built when
            // TestStateRepository is first requested.
            return TestStateStorageFactory.provide(ContextProvider.provide(contextModule));
        }

        @Override
        public ServiceBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilderImpl(appComponent, null);
        }

        @Override
        public void injectExamApp(ExamApp app) {
            injectExamAppMembers(app);
        }

        /**
         * An empty set is returned, so no fragment class is listed for this option.
         */
        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        @Override
        public ActivityRetainedBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilderImpl(appComponent, null);
        }

        public AdsManager rateAppManager() {
            // reviewClient() runs ReviewClientFactory on each call. Each TestResultViewModel
            // therefore gets its own review client through this method.
            return RateAppManagerFactory.provide(ApplicationProvider.provide(contextModule), (RemoteConfig) remoteConfigProvider.get(),
                    (CoroutineScope) appScopeProvider.get(), (AppInfo) analyticsProvider.get(), reviewClient());
        }

        public ResultsEventTracker reviewClient() {
            return ReviewClientFactory.provide(ContextProvider.provide(contextModule));
        }

        public CurrentDateTime dateProvider() {
            return DateProviderFactory.provide((CoroutineScope) appScopeProvider.get());
        }

        public EffectiveConfig effectiveConfig() {
            // Remote config and debug storage are both obtained fresh on each call, so
            // effectiveConfig() builds afresh every time.
            return EffectiveConfigFactory.provide((RemoteConfig) remoteConfigProvider.get(), debugConfigStorage());
        }

        public BannerShownStorage debugConfigStorage() {
            return DebugConfigStorageFactory.provide(ContextProvider.provide(contextModule));
        }

        /**
         * This has many callers across the scopes. Each call runs the factory again over the
         * DataStore held by hazardProgressDataStoreProvider (case 28).
         */
        public DataStorage hazardProgressStorage() {
            return HazardProgressStorageFactory.provide((DataStore) hazardProgressDataStoreProvider.get());
        }

        public VideoFileStore hazardCacheDirectory() {
            return HazardCacheDirectoryFactory.provide(ContextProvider.provide(contextModule));
        }

        public VideoDownloader hazardCacheSettings() {
            // This reads remoteConfigProvider, which is not wrapped, so case 9 runs again for each
            // call. Case 27 is the caller.
            return HazardCacheSettingsFactory.provide((RemoteConfig) remoteConfigProvider.get());
        }

        public HazardSettings hazardAssets() {
            return HazardAssetsFactory.provide(ContextProvider.provide(contextModule));
        }

        public HiltWorkerFactory hiltWorkerFactory() {
            // LocalPushWorker and NotificationSender are the app's @HiltWorkers, keyed by class name as
            // WorkManager asks for them. LocalPushWorker's assisted factory takes the context and
            // parameters from WorkManager and the settings store from this component.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
                    ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>builderWithExpectedSize(2)
                            .put(LocalPushWorker.class.getName(), localPushWorkerFactoryProvider())
                            .put(NotificationSender.class.getName(), notificationSenderFactoryProvider()).build());
        }

        /**
         * The older notification worker (@HiltWorker NotificationSender): its plan repository is
         * built as the retained components build theirs, its licence reads the billing repository.
         */
        public javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>> notificationSenderFactoryProvider() {
            return () -> (appContext, parameters) -> new NotificationSender(appContext, parameters,
                    LearningPlanRepositoryFactory.provide(LearningPlanStorageFactory.provide((DataStore) learningPlanDataStoreProvider.get()),
                            (StatisticsRepository) statisticsStorageProvider.get(), (QuestionsProvider) examSettingsProvider.get(),
                            dateProvider(), localPushScheduler()),
                    new LicenseManager((SelnodexRepository) eventTrackerProvider.get()));
        }

        public javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>> localPushWorkerFactoryProvider() {
            return () -> (appContext, parameters) ->
                    new LocalPushWorker(appContext, parameters, (SettingsStore) localeManagerProvider.get());
        }

        /**
         * Each id handed to a SwitchingProvider must equal the case in SwitchingProvider.get()
         * that builds that field's type. A mismatch compiles and only shows as a wrong cast or an
         * AssertionError on first use. The order of the assignments does not matter: get() reads
         * sibling provider fields only when called, and the constructor finishes initialize and
         * initialize2 before anything can call it.
         */
        public final void initialize(DataStoreModule dataStoreModule, ContextModule contextModule, ScreenFactory workerModule) {
            leaderboardStorageProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 1));
            analyticsProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 3));
            leaderboardHttpClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 5));
            leaderboardApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 4));
            leaderboardRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 2));
            // leaderboardRepositoryProvider is id 0 but is assigned last in its group, after ids
            // 1, 3, 5, 4 and 2, which its case reads. Ids follow the switch, not the order of the
            // fields.
            leaderboardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 0));
            databaseHelperProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 6));
            examSettingsProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 7));
            billingManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 8));
            appScopeProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 10));
            // Of all the app-level bindings, only remoteConfigProvider is left without a
            // DoubleCheck.provider wrapper. Each get() on it therefore runs case 9 of
            // SwitchingProvider again and calls RemoteConfigFactory.provide anew.
            // effectiveConfig(), hazardCacheSettings(), questionCacheSettings(), rateAppManager()
            // and every injector that reads it go through that path, so wrapping it changes how
            // often the factory runs.
            remoteConfigProvider = new SwitchingProvider(appComponent, 9);
            appPreferencesProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 11));
            subscriptionStorageProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 12));
            errorReporterProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 14));
            statisticsStorageProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 16));
            eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 13));
            settingsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 19));
            settingsStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 18));
            settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 17));
            localeDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 21));
            localeManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 20));
            learningPlanDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 22));
            userProgressDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 23));
            questionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 24));
        }

        /**
         * ids 25 to 37 are set here. The same id rules as in initialize apply.
         */
        public final void initialize2(DataStoreModule dataStoreModule, ContextModule contextModule, ScreenFactory workerModule) {
            examDateDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 25));
            hazardMediaCacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 27));
            hazardProgressDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 28));
            hazardClipsStorageProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 29));
            // hazardRepositoryProvider is id 26, but it is assigned after its inputs 27, 28 and
            // 29. Case 26 also calls hazardProgressStorage() directly instead of going through a
            // provider.
            hazardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 26));
            favoriteQuestionsManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 30));
            testStateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 31));
            reviewManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 32));
            screenNavigatorProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 33));
            questionMediaCacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 34));
            // QuizEngine is read through this one provider by the quiz intro, question, result and
            // summary view models and by the paywall factory.
            quizEngineProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 35));
            pushSettingsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 36));
            quizStateDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 37));
        }

        public final ExamApp injectExamAppMembers(ExamApp app) {
            // hiltWorkerFactory() is built on every call from ImmutableMap.of(), an empty map, so
            // the factory handed to the app carries no worker entries from this component.
            ExamAppInjector.injectWorkerFactory(app, hiltWorkerFactory());
            // These members receive DoubleCheck.lazy wrappers around the DoubleCheck-wrapped
            // providers. This method never calls get() on leaderboard, database, exam settings,
            // billing, analytics, remote config, preferences, subscription or event tracker
            // providers.
            ExamAppInjector.injectLeaderboardRepository(app, DoubleCheck.lazy(leaderboardRepositoryProvider));
            ExamAppInjector.injectDatabaseHelper(app, DoubleCheck.lazy(databaseHelperProvider));
            ExamAppInjector.injectExamSettings(app, DoubleCheck.lazy(examSettingsProvider));
            ExamAppInjector.injectBillingManager(app, DoubleCheck.lazy(billingManagerProvider));
            ExamAppInjector.injectAnalytics(app, DoubleCheck.lazy(analyticsProvider));
            ExamAppInjector.injectRemoteConfig(app, DoubleCheck.lazy(remoteConfigProvider));
            ExamAppInjector.injectAppPreferences(app, DoubleCheck.lazy(appPreferencesProvider));
            ExamAppInjector.injectSubscriptionStorage(app, DoubleCheck.lazy(subscriptionStorageProvider));
            ExamAppInjector.injectEventTracker(app, DoubleCheck.lazy(eventTrackerProvider));
            // SettingsRepository is fetched with get(), not wrapped in DoubleCheck.lazy like the
            // fields above. Injecting the app therefore builds case 17 at once. Case 17 calls
            // settingsRepositoryImpl(), which needs case 18's SettingsStore, which needs case 19's
            // settings DataStore.
            ExamAppInjector.injectSettingsRepository(app, (SurveyRepository) settingsRepositoryProvider.get());
            return app;
        }

        public LocalPushScheduler localPushScheduler() {
            return LocalPushSchedulerFactory.provide(ContextProvider.provide(contextModule));
        }

        public Player player() {
            // HazardPlayerFactory runs on each call. The only caller shown is the
            // TestVideoViewModel factory.
            return HazardPlayerFactory.provide(ContextProvider.provide(contextModule));
        }

        public VideoFileStore questionCacheDirectory() {
            return QuestionCacheDirectoryFactory.provide(ContextProvider.provide(contextModule));
        }

        public VideoDownloader questionCacheSettings() {
            return QuestionCacheSettingsFactory.provide((RemoteConfig) remoteConfigProvider.get());
        }

        public RateUsRepository reminderRepository() {
            // Each call builds a new ReminderStorage. dailyGoalTracker() and reminderUseCase()
            // therefore get separate repositories.
            return ReminderRepositoryFactory.provide(reminderStorage());
        }

        public PreferenceStore reminderStorage() {
            return ReminderStorageFactory.provide(ContextProvider.provide(contextModule));
        }

        // Creates the singleton binding selected by id.
        public static final class SwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;
            public final int id;

            /**
             * The constructor only stores the component and id. Nothing is built until get().
             */
            public SwitchingProvider(AppComponentImpl appComponent, int id) {
                this.appComponent = appComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // Each case builds one binding and pulls its inputs from other cases through the
                // component's provider fields. Keep this graph free of loops. A case that reaches
                // itself through those fields would call back into get() before its own value
                // exists. Example: case 13 needs cases 3, 14, 11, 15 and 16, case 16 needs 7, and
                // 7 needs 6.
                switch (id) {
                    case 0:
                        return LeaderboardRepositoryFactory.provide((LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get(),
                                (LeaderboardClient) appComponent.leaderboardRemoteSourceProvider.get());
                    case 1:
                        return LeaderboardStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 2:
                        // Cases 2 and 4 both read leaderboardHttpClientProvider, so the remote
                        // source and the API receive whatever that one provider holds for id 5.
                        return LeaderboardRemoteSourceFactory.provide((AppInfo) appComponent.analyticsProvider.get(),
                                (LeaderboardApi) appComponent.leaderboardApiProvider.get(),
                                (Json) appComponent.leaderboardHttpClientProvider.get());
                    case 3:
                        return AnalyticsFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 4:
                        return LeaderboardApiFactory.provide((Json) appComponent.leaderboardHttpClientProvider.get());
                    case 5:
                        return LeaderboardHttpClientFactory.provide();
                    case 6:
                        return DatabaseHelperFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 7:
                        // ExamSettings needs the DatabaseHelper of case 6. Cases 16, 22, 24 and 30
                        // need case 7 in turn, so requesting any of them reaches the database
                        // helper.
                        return ExamSettingsFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (DatabaseHelper) appComponent.databaseHelperProvider.get());
                    case 8:
                        return BillingManagerFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 9:
                        // Case 9 is unwrapped, so every RemoteConfig request reads
                        // appScopeProvider again and calls RemoteConfigFactory.provide with the
                        // application.
                        return RemoteConfigFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (CoroutineScope) appComponent.appScopeProvider.get());
                    case 10:
                        return AppScopeFactory.provide();
                    case 11:
                        return AppPreferencesFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 12:
                        return SubscriptionStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 13:
                        return EventTrackerFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 14:
                        return ErrorReporterFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 16:
                        return StatisticsStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (QuestionsProvider) appComponent.examSettingsProvider.get());
                    case 17:
                        // This uses settingsRepositoryImpl(), a plain method, instead of a
                        // provider. It is the one place that chains case 17 to cases 18 and 19.
                        return SettingsRepositoryFactory.provide(appComponent.settingsRepositoryImpl());
                    case 18:
                        // dataStoreModule is passed as an argument together with the DataStore of
                        // case 19. Cases 18 and 19 both depend on the module chosen in
                        // ComponentBuilder.build().
                        return SettingsStoreFactory.provide(AppComponentImpl.dataStoreModuleOf(appComponent),
                                (DataStore) appComponent.settingsDataStoreProvider.get());
                    case 19:
                        return SettingsDataStoreFactory.provide(AppComponentImpl.dataStoreModuleOf(appComponent),
                                ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 20:
                        return LocaleManagerFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (DataStore) appComponent.localeDataStoreProvider.get(), (CoroutineScope) appComponent.appScopeProvider.get());
                    case 21:
                        return LocaleDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 22:
                        return LearningPlanDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (QuestionsProvider) appComponent.examSettingsProvider.get());
                    case 23:
                        return UserProgressDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 24:
                        return QuestionRepositoryFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (QuestionsProvider) appComponent.examSettingsProvider.get());
                    case 25:
                        return ExamDateDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    // Three of the four inputs come from providers (27, 13 and 29). The progress
                    // storage comes from a direct hazardProgressStorage() call.
                    case 26:
                        return HazardRepositoryFactory.provide((ResultRepository) appComponent.hazardMediaCacheProvider.get(),
                                (SelnodexRepository) appComponent.eventTrackerProvider.get(), appComponent.hazardProgressStorage(),
                                (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
                    case 27:
                        // The directory and settings are built per call. The settings read the
                        // unwrapped remoteConfigProvider, and this case runs once per get() of its
                        // own unwrapped provider.
                        return HazardMediaCacheFactory.provide(appComponent.hazardCacheDirectory(), appComponent.hazardCacheSettings());
                    case 28:
                        return HazardProgressDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 29:
                        return HazardClipsStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 30:
                        return FavoriteQuestionsManagerFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (QuestionsProvider) appComponent.examSettingsProvider.get());
                    case 31:
                        return TestStateRepositoryFactory.provide(appComponent.testStateStorage());
                    case 32:
                        return ReviewManagerFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (CoroutineScope) appComponent.appScopeProvider.get(), (AppInfo) appComponent.analyticsProvider.get());
                    case 33:
                        // workerModule is the ScreenFactory from ComponentBuilder.build(), either
                        // the default or the one preset in the public field.
                        return ScreenNavigatorFactory.provide(AppComponentImpl.workerModuleOf(appComponent),
                                ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 34:
                        // This is the question-side counterpart of case 27, with its own directory
                        // and settings. Settings read remoteConfigProvider again.
                        return QuestionMediaCacheFactory.provide(appComponent.questionCacheDirectory(), appComponent.questionCacheSettings());
                    case 35:
                        // QuizQuestionSourceFactory.provide() is called inline with no provider of
                        // its own.
                        return QuizEngineFactory.provide(QuizQuestionSourceFactory.provide());
                    case 36:
                        return PushSettingsDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    case 37:
                        return QuizStateDataStoreFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
                    default:
                        // An id with no case here fails with AssertionError on the first get()
                        // call, not when the SwitchingProvider is constructed. Valid ids are 0 to
                        // 37.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * The service scope defines no providers of its own. Both handler members come from app-level
     * providers.
     */
    public static final class ServiceComponentImpl extends ServiceComponent {
        public final ServiceComponentImpl serviceComponent = this;
        public final AppComponentImpl appComponent;

        public ServiceComponentImpl(AppComponentImpl appComponent, Service service) {
            this.appComponent = appComponent;
        }

        @Override
        public void injectMessagingHandler(FirebaseMessagingHandler handler) {
            injectFirebaseMessagingHandler(handler);
        }

        /**
         * The leaderboard repository is fetched with get(), not lazily. Injecting the handler can
         * therefore run case 0, which needs cases 1 and 2, and case 2 needs cases 3, 4 and 5. That
         * is the whole leaderboard chain.
         */
        public final FirebaseMessagingHandler injectFirebaseMessagingHandler(FirebaseMessagingHandler handler) {
            FirebaseMessagingHandlerInjector.injectLeaderboardRepository(handler,
                    (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            FirebaseMessagingHandlerInjector.injectLocaleManager(handler, (SettingsStore) appComponent.localeManagerProvider.get());
            return handler;
        }
    }

    /**
     * Apart from retainedLifecycleProvider, this scope has plain methods only. Calls such as
     * examDateRepository() or learningPlanRepository() run their factories every time. Only what
     * they read from appComponent providers, such as DataStores, exam settings and statistics, is
     * held by those providers.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        public Provider retainedLifecycleProvider;
        public final ActivityRetainedComponentImpl activityRetainedComponent = this;
        public final AppComponentImpl appComponent;
        public final RetainedDataModule retainedDataModule;

        public ActivityRetainedComponentImpl(AppComponentImpl appComponent, RetainedDataModule retainedDataModule,
                                             SavedStateHolder savedStateHolder) {
            this.appComponent = appComponent;
            this.retainedDataModule = retainedDataModule;
            initialize(retainedDataModule, savedStateHolder);
        }

        @Override
        public ActivityBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponent, null);
        }

        @Override
        public RetainedLifecycle getActivityRetainedLifecycle() {
            // Each call reads the DoubleCheck-wrapped retainedLifecycleProvider, not
            // RetainedLifecycleFactory directly.
            return (RetainedLifecycle) retainedLifecycleProvider.get();
        }

        public AssetsChecklistStorage checklistLoader() {
            return ChecklistLoaderFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public StudyDashboardSync appNavigator() {
            // The eleven arguments are positional and must follow the AppNavigatorFactory.provide
            // signature. Calling appNavigator() performs get() on ten app-level providers during
            // injection, including eventTrackerProvider, whose case 13 needs five others.
            // learningPlanRepository() is built fresh as the last argument.
            return AppNavigatorFactory.provide(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                    (SelnodexRepository) appComponent.eventTrackerProvider.get(), (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(),
                    (DayPassedTracker) appComponent.reviewManagerProvider.get(), (AbTestManager) appComponent.billingManagerProvider.get(),
                    (AppInfo) appComponent.analyticsProvider.get(), (StatisticsRepository) appComponent.statisticsStorageProvider.get(),
                    (QuestionsProvider) appComponent.examSettingsProvider.get(), (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get(),
                    (SettingsStore) appComponent.localeManagerProvider.get(), learningPlanRepository());
        }

        public QuizProgressStore checklistStorage() {
            return ChecklistStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public ChecklistRepository checklistRepository() {
            // Each call builds a new loader, progress storage and checklist storage through their
            // factories. checklistSync() calls checklistProgressStorage() on its own, so the sync
            // and any repository do not receive the same progress storage object from these calls.
            return ChecklistRepositoryFactory.provide(checklistLoader(), checklistProgressStorage(), checklistStorage());
        }

        public DownloadChecklistPointsUseCase checklistSync() {
            // The progress storage comes from a fresh factory call. The AppScope comes from case
            // 10 through appScopeProvider.
            return ChecklistSyncFactory.provide(checklistProgressStorage(), (CoroutineScope) appComponent.appScopeProvider.get());
        }

        public final void initialize(RetainedDataModule retainedDataModule, SavedStateHolder savedStateHolder) {
            // This is the only provider in this scope. id 0 is the only id the nested
            // SwitchingProvider accepts.
            retainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, 0));
        }

        public PlanRepository learningPlanRepository() {
            // dateProvider() and localPushScheduler() run their factories for each repository
            // built here. Statistics and exam settings come from the shared app providers.
            return LearningPlanRepositoryFactory.provide(learningPlanStorage(), (StatisticsRepository) appComponent.statisticsStorageProvider.get(),
                    (QuestionsProvider) appComponent.examSettingsProvider.get(), appComponent.dateProvider(), appComponent.localPushScheduler());
        }

        public PlanPreferencesStore learningPlanStorage() {
            return LearningPlanStorageFactory.provide((DataStore) appComponent.learningPlanDataStoreProvider.get());
        }

        /**
         * The module of this retained component is combined with the app-wide push settings
         * DataStore from case 36.
         */
        public UserMessageStore pushSettings() {
            return PushSettingsFactory.provide(retainedDataModule, (DataStore) appComponent.pushSettingsDataStoreProvider.get());
        }

        public ItemSource onboardingRepository() {
            return OnboardingRepositoryFactory.provide(onboardingStorage());
        }

        public FinesHolder onboardingStorage() {
            return OnboardingStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public ServerChecklistStorage checklistProgressStorage() {
            return ChecklistProgressStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public ThemeProgressRepository userProgressStorage() {
            return UserProgressStorageFactory.provide((DataStore) appComponent.userProgressDataStoreProvider.get());
        }

        public ThemesRepository userProgressRepository() {
            return UserProgressRepositoryFactory.provide(userProgressStorage());
        }

        public TicketPreferences examDateStorage() {
            return ExamDateStorageFactory.provide((DataStore) appComponent.examDateDataStoreProvider.get());
        }

        public TicketsRepository examDateRepository() {
            return ExamDateRepositoryFactory.provide((QuestionsProvider) appComponent.examSettingsProvider.get(), examDateStorage());
        }

        public static final class SwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponent;
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // Any id other than 0 fails here with AssertionError. The only case returns
                // RetainedLifecycleFactory.provide().
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return RetainedLifecycleFactory.provide();
            }
        }
    }

    public static final class ViewModelComponentImpl extends ViewModelComponent {
        public Provider patrolTestResultViewModelProvider;
        public Provider quizIntroViewModelProvider;
        public Provider quizQuestionViewModelProvider;
        public Provider quizListViewModelProvider;
        public Provider resultViewModelProvider;
        public Provider quizResultViewModelProvider;
        public Provider quizSummaryViewModelProvider;
        public Provider roadSignsViewModelProvider;
        public Provider settingsViewModelProvider;
        public Provider statisticsViewModelProvider;
        public Provider testViewModelProvider;
        public Provider testResultViewModelProvider;
        public Provider welcomeViewModelProvider;
        public Provider paywallViewModelFactoryProvider;
        public Provider checklistItemViewModelFactoryProvider;
        public Provider clipPreviewViewModelFactoryProvider;
        public Provider onboardingPageViewModelFactoryProvider;
        public Provider planDayViewModelFactoryProvider;
        public Provider testReviewViewModelFactoryProvider;
        public Provider testVideoViewModelFactoryProvider;
        public Provider aboutAppViewModelProvider;
        public Provider checklistViewModelProvider;
        public Provider chooseStateViewModelProvider;
        public Provider chooseTestViewModelProvider;
        public Provider checklistProgressViewModelProvider;
        public Provider debugSettingsViewModelProvider;
        public Provider editProfileViewModelProvider;
        public Provider profilePremiumViewModelProvider;
        public Provider feedbackViewModelProvider;
        public Provider profileSetupViewModelProvider;
        public Provider examSetupViewModelProvider;
        public Provider leaderboardEntryViewModelProvider;
        public Provider examPassedViewModelProvider;
        public Provider expressViewModelProvider;
        public Provider hazardClipViewModelProvider;
        public Provider hazardStatsViewModelProvider;
        public Provider homeViewModelProvider;
        public Provider insightsViewModelProvider;
        public Provider internalExamSetupViewModelProvider;
        public Provider mainMenuViewModelProvider;
        public Provider leaderboardViewModelProvider;
        public Provider onboardingViewModelProvider;
        public Provider patrolTestViewModelProvider;
        public final ViewModelComponentImpl viewModelComponent = this;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * The parent components are stored before initialize runs, because the nested providers
         * read them from this component's fields when get() runs.
         */
        public ViewModelComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                      SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            initialize(savedStateHandle, viewModelLifecycle);
            initialize2(savedStateHandle, viewModelLifecycle);
        }

        @Override
        public Map getHiltViewModelMap() {
            // This map holds providers, not view models. The plain view model providers are not
            // wrapped in initialize or initialize2, so every get() through this map runs new on a
            // fresh instance. The 36 entries cover ids 0 to 35 and match the expected size of 36.
            // Adding a view model takes a field, an initialize line, a case, an entry here and a
            // key in ActivityComponentImpl.getViewModelKeys.
            return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize(36).put(AboutAppViewModelBindsKey.KEY, aboutAppViewModelProvider)
                    .put(ChecklistViewModelBindsKey.KEY, checklistViewModelProvider).put(ChooseStateViewModelBindsKey.KEY, chooseStateViewModelProvider)
                    .put(ChooseTestViewModelBindsKey.KEY, chooseTestViewModelProvider).put(ChecklistProgressViewModelBindsKey.KEY, checklistProgressViewModelProvider)
                    .put(DebugSettingsViewModelBindsKey.KEY, debugSettingsViewModelProvider).put(EditProfileViewModelBindsKey.KEY, editProfileViewModelProvider)
                    .put(ProfilePremiumViewModelBindsKey.KEY, profilePremiumViewModelProvider).put(FeedbackViewModelBindsKey.KEY, feedbackViewModelProvider)
                    .put(ProfileSetupViewModelBindsKey.KEY, profileSetupViewModelProvider).put(ExamSetupViewModelBindsKey.KEY, examSetupViewModelProvider)
                    .put(LeaderboardEntryViewModelBindsKey.KEY, leaderboardEntryViewModelProvider).put(ExamPassedViewModelBindsKey.KEY, examPassedViewModelProvider)
                    .put(ExpressViewModelBindsKey.KEY, expressViewModelProvider).put(HazardClipViewModelBindsKey.KEY, hazardClipViewModelProvider)
                    .put(HazardStatsViewModelBindsKey.KEY, hazardStatsViewModelProvider).put(HomeViewModelBindsKey.KEY, homeViewModelProvider)
                    .put(InsightsViewModelBindsKey.KEY, insightsViewModelProvider).put(InternalExamSetupViewModelBindsKey.KEY, internalExamSetupViewModelProvider)
                    .put(MainMenuViewModelBindsKey.KEY, mainMenuViewModelProvider).put(LeaderboardViewModelBindsKey.KEY, leaderboardViewModelProvider)
                    .put(OnboardingViewModelBindsKey.KEY, onboardingViewModelProvider).put(PatrolTestViewModelBindsKey.KEY, patrolTestViewModelProvider)
                    .put(PatrolTestResultViewModelBindsKey.KEY, patrolTestResultViewModelProvider).put(QuizIntroViewModelBindsKey.KEY, quizIntroViewModelProvider)
                    .put(QuizQuestionViewModelBindsKey.KEY, quizQuestionViewModelProvider).put(QuizListViewModelBindsKey.KEY, quizListViewModelProvider)
                    .put(ResultViewModelBindsKey.KEY, resultViewModelProvider).put(QuizResultViewModelBindsKey.KEY, quizResultViewModelProvider)
                    .put(QuizSummaryViewModelBindsKey.KEY, quizSummaryViewModelProvider).put(RoadSignsViewModelBindsKey.KEY, roadSignsViewModelProvider)
                    .put(SettingsViewModelBindsKey.KEY, settingsViewModelProvider).put(StatisticsViewModelBindsKey.KEY, statisticsViewModelProvider)
                    .put(TestViewModelBindsKey.KEY, testViewModelProvider).put(TestResultViewModelBindsKey.KEY, testResultViewModelProvider)
                    .put(WelcomeViewModelBindsKey.KEY, welcomeViewModelProvider)
                    // The older checklist screen's view model, on the hazard scores the current hazard screens keep
                    .put(CheckListScreenViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.checklist.CheckListViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)), (ExpressHelper) appComponent.questionRepositoryProvider.get(),
                            new HazardClipsProgress((HazardRepository) appComponent.hazardRepositoryProvider.get(), appComponent.hazardProgressStorage(),
                                    (CoroutineScope) appComponent.appScopeProvider.get())))
                    // The older result screens' view model
                    .put(ResultScreenViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.result.ResultViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                            (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(), (StatisticsRepository) appComponent.statisticsStorageProvider.get()))
                    // The older web-store buy screen's view models (product list and licence; the order)
                    .put(app.core.RayStoreBuyViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.raystore.screens.buy.RayStoreBuyViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)), new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get())))
                    .put(app.core.RayStorePaymentViewModelBindsKey.KEY, (Provider) () -> new app.core.RayStorePaymentViewModel(
                            (EmailVerificationService) appComponent.quizEngineProvider.get(), (UserIdentity) appComponent.appPreferencesProvider.get()))
                    // The older learning plan screen's view model, on the current plan repository
                    .put(app.core.LearningPlanScreenViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.learningplan.LearningPlanScreenViewModel(
                            activityRetainedComponent.learningPlanRepository(), new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get())))
                    .put(app.core.BuyExamNewViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)), new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()),
                            new app.core.AvailablePurchasesManager((SelnodexRepository) appComponent.eventTrackerProvider.get())))
                    // The older league table's and profiles' view models
                    .put(app.core.LeaderboardScreenViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardScreenViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)), (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(),
                            (AbTestManager) appComponent.billingManagerProvider.get(), (StatisticsRepository) appComponent.statisticsStorageProvider.get()))
                    .put(app.core.CurrentUserScreenViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.profile.screens.currentuser.CurrentUserScreenViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)), (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(),
                            (SelnodexRepository) appComponent.eventTrackerProvider.get(), (QuestionsProvider) appComponent.examSettingsProvider.get(),
                            (app.core.StreakRepository) appComponent.reviewManagerProvider.get(), (AbTestManager) appComponent.billingManagerProvider.get()))
                    .put(app.core.OtherUserScreenViewModelBindsKey.KEY, (Provider) () -> new org.fenromex.pdd.ui.screens.profile.screens.otheruser.OtherUserScreenViewModel(
                            ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)), (SelnodexRepository) appComponent.eventTrackerProvider.get(),
                            (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(), (QuestionsProvider) appComponent.examSettingsProvider.get(),
                            (app.core.StreakRepository) appComponent.reviewManagerProvider.get(), (AbTestManager) appComponent.billingManagerProvider.get()))
                    .build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // Unlike getHiltViewModelMap, this map calls get() on each factory provider while it
            // is being built. So all seven assisted factories, ids 36 to 42, are requested
            // whenever this method runs, even if only one is used. The expected size of 7 must
            // follow the entry count.
            return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize(7).put(PaywallViewModelBindsKey.KEY, paywallViewModelFactoryProvider.get())
                    .put(ChecklistItemViewModelBindsKey.KEY, checklistItemViewModelFactoryProvider.get())
                    .put(ClipPreviewViewModelBindsKey.KEY, clipPreviewViewModelFactoryProvider.get())
                    .put(OnboardingPageViewModelBindsKey.KEY, onboardingPageViewModelFactoryProvider.get())
                    .put(PlanDayViewModelBindsKey.KEY, planDayViewModelFactoryProvider.get())
                    .put(TestReviewViewModelBindsKey.KEY, testReviewViewModelFactoryProvider.get())
                    .put(TestVideoViewModelBindsKey.KEY, testVideoViewModelFactoryProvider.get()).build());
        }

        public RateUsInteractor dailyGoalTracker() {
            // reminderRepository() and streakRepository() are fresh factory results. Only
            // analytics comes from a shared provider.
            return DailyGoalTrackerFactory.provide(appComponent.reminderRepository(), streakRepository(), (AppInfo) appComponent.analyticsProvider.get());
        }

        public DatabaseChangeChecker dailyStatsStorage() {
            return DailyStatsStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public FirstLaunchHintStore expressProgressStorage() {
            return ExpressProgressStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public HomePreferences homePreferences() {
            return HomePreferencesFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        /**
         * initialize covers ids 0 to 24 and initialize2 covers ids 25 to 42. Every id must match
         * the case of the same number in SwitchingProvider.get(). savedStateHandle and
         * viewModelLifecycle are accepted here, but no case reads them.
         */
        public final void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            aboutAppViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 0);
            checklistViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 1);
            chooseStateViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 2);
            chooseTestViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 3);
            checklistProgressViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 4);
            debugSettingsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 5);
            editProfileViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 6);
            profilePremiumViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 7);
            feedbackViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 8);
            profileSetupViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 9);
            examSetupViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 10);
            leaderboardEntryViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 11);
            examPassedViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 12);
            expressViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 13);
            hazardClipViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 14);
            hazardStatsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 15);
            homeViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 16);
            insightsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 17);
            internalExamSetupViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 18);
            mainMenuViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 19);
            leaderboardViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 20);
            onboardingViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 21);
            patrolTestViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 22);
            patrolTestResultViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 23);
            quizIntroViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 24);
        }

        public final void initialize2(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            quizQuestionViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 25);
            quizListViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 26);
            resultViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 27);
            quizResultViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 28);
            quizSummaryViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 29);
            roadSignsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 30);
            settingsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 31);
            statisticsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 32);
            testViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 33);
            testResultViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 34);
            welcomeViewModelProvider = new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 35);
            // The seven assisted factory providers are the only view-model-scope providers
            // wrapped, here in SingleCheck.provider. The view model providers above stay bare, so
            // each request constructs a new view model.
            paywallViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 36));
            checklistItemViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 37));
            clipPreviewViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 38));
            onboardingPageViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 39));
            planDayViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 40));
            testReviewViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 41));
            testVideoViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 42));
        }

        public RateUsBannerRepository streakRepository() {
            return StreakRepositoryFactory.provide(streakStorage());
        }

        public Visibility streakStorage() {
            return StreakStorageFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        public RateUsBannerController streakUseCase() {
            // This builds its own streakRepository(), separate from the one inside
            // dailyGoalTracker(). HomeViewModel receives both.
            return StreakUseCaseFactory.provide(streakRepository());
        }

        public RateUsUseCase reminderUseCase() {
            // reminderRepository() is called again here, so this use case and dailyGoalTracker()
            // hold different repositories from separate factory calls.
            return ReminderUseCaseFactory.provide(appComponent.reminderRepository());
        }

        public ExamPreferences internalExamSettings() {
            return InternalExamSettingsFactory.provide(ContextProvider.provide(AppComponentImpl.contextModuleOf(appComponent)));
        }

        // Creates the view model or assisted factory selected by id.
        public static final class SwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponent;
            public final ViewModelComponentImpl viewModelComponent;
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                     ViewModelComponentImpl viewModelComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            /**
             * These static accessors are used by the anonymous factories to reach the captured
             * provider's components when create() runs.
             */
            public static ActivityRetainedComponentImpl retainedComponentOf(SwitchingProvider provider) {
                return provider.activityRetainedComponent;
            }

            public static AppComponentImpl appComponentOf(SwitchingProvider provider) {
                return provider.appComponent;
            }

            @Override
            public Object get() {
                // Cases 0 to 35 use new, so each call returns a fresh view model. Inputs from
                // appComponent come through its providers. Inputs from activityRetainedComponent
                // and viewModelComponent come from plain methods that run their factory on every
                // call. Example: cases 1, 4 and 19 each call checklistRepository() and so get
                // separate ChecklistRepositoryFactory.provide results.
                switch (id) {
                    case 0:
                        return new LinkViewModel((AppInfo) appComponent.analyticsProvider.get());
                    case 1:
                        return new CheckListViewModel(activityRetainedComponent.checklistRepository());
                    case 2:
                        return new UsaStatesViewModel((UsaStateStorage) appComponent.subscriptionStorageProvider.get());
                    case 3:
                        // examDateRepository() and examDateStorage() are separate calls. The
                        // repository builds its own storage internally, so this view model holds
                        // two storage objects from two ExamDateStorageFactory.provide calls over
                        // the one exam date DataStore.
                        return new ChooseTestViewModel((SelnodexRepository) appComponent.eventTrackerProvider.get(), activityRetainedComponent.examDateRepository(),
                                activityRetainedComponent.examDateStorage(), activityRetainedComponent.userProgressRepository(),
                                (UsaStateStorage) appComponent.subscriptionStorageProvider.get());
                    case 4:
                        return new ChecklistProgressViewModel(activityRetainedComponent.checklistRepository(), activityRetainedComponent.checklistStorage());
                    case 5:
                        return new AdBannerViewModel((RemoteConfig) appComponent.remoteConfigProvider.get(), appComponent.debugConfigStorage());
                    case 6:
                        return new UserIdViewModel((LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(),
                                (LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get());
                    case 7:
                        return new ItemSelectionViewModel((AbTestManager) appComponent.billingManagerProvider.get());
                    case 8:
                        return new DebugBillingViewModel((SelnodexRepository) appComponent.eventTrackerProvider.get(), (PremiumPreferences) appComponent.errorReporterProvider.get());
                    case 9:
                        // The application from ApplicationProvider is passed along with four
                        // app-level providers. Reading localeManagerProvider here needs cases 21
                        // and 10.
                        return new DeveloperSettingsViewModel(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (SelnodexRepository) appComponent.eventTrackerProvider.get(), (LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get(),
                                (SettingsStore) appComponent.localeManagerProvider.get(), (UserIdentity) appComponent.appPreferencesProvider.get());
                    case 10:
                        return new SubscriptionViewModel((HazardRepository) appComponent.hazardRepositoryProvider.get(),
                                (SelnodexRepository) appComponent.eventTrackerProvider.get(), appComponent.hazardProgressStorage());
                    case 11:
                        return new LeaderboardViewModel2((LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(),
                                (LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get());
                    case 12:
                        // RefundViewModel takes no constructor arguments. The same holds for
                        // QuizViewModel2 in case 26.
                        return new RefundViewModel();
                    case 13:
                        return new QuestionViewModel((QuestionsProvider) appComponent.examSettingsProvider.get(),
                                (ExpressHelper) appComponent.questionRepositoryProvider.get(), viewModelComponent.expressProgressStorage());
                    case 14:
                        return new DownloadViewModel((HazardRepository) appComponent.hazardRepositoryProvider.get(),
                                (ResultRepository) appComponent.hazardMediaCacheProvider.get());
                    case 15:
                        return new HazardViewModel2(appComponent.hazardProgressStorage(), (HazardRepository) appComponent.hazardRepositoryProvider.get());
                    case 16:
                        // HomeViewModel takes 14 arguments, most of them types from several
                        // scopes, so an order change in the constructor shows up here as a cast or
                        // compile error only if the types differ. dailyGoalTracker() and
                        // streakUseCase() each build their own StreakRepository.
                        return new HomeViewModel((DayPassedTracker) appComponent.reviewManagerProvider.get(), (QuestionsProvider) appComponent.examSettingsProvider.get(),
                                (RemoteConfig) appComponent.remoteConfigProvider.get(), (StatisticsRepository) appComponent.statisticsStorageProvider.get(),
                                viewModelComponent.dailyGoalTracker(), viewModelComponent.streakUseCase(), viewModelComponent.reminderUseCase(),
                                appComponent.dateProvider(), (UsaStateStorage) appComponent.subscriptionStorageProvider.get(),
                                viewModelComponent.dailyStatsStorage(), (LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get(),
                                (SelnodexRepository) appComponent.eventTrackerProvider.get(), viewModelComponent.homePreferences(),
                                (AppInfo) appComponent.analyticsProvider.get());
                    case 17:
                        return new InfoPopupViewModel((DayPassedTracker) appComponent.reviewManagerProvider.get(), appComponent.dateProvider(),
                                activityRetainedComponent.learningPlanRepository(), (StatisticsRepository) appComponent.statisticsStorageProvider.get());
                    case 18:
                        return new QuizSettingsViewModel(viewModelComponent.internalExamSettings(), (SelnodexRepository) appComponent.eventTrackerProvider.get());
                    case 19:
                        // MainMenuViewModel is named by its full package here. Only its key
                        // classes appear among the imports.
                        return new org.fenromex.pdd.ui.screens.mainmenu.MainMenuViewModel((ResultRepository) appComponent.hazardMediaCacheProvider.get(),
                                (HazardRepository) appComponent.hazardRepositoryProvider.get(), viewModelComponent.homePreferences(),
                                (StatisticsRepository) appComponent.statisticsStorageProvider.get(), (RoadSignTicketPrefs) appComponent.screenNavigatorProvider.get());
                    case 20:
                        return new SettingsMainViewModel((SelnodexRepository) appComponent.eventTrackerProvider.get(),
                                (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(),
                                (LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get(), (AppInfo) appComponent.analyticsProvider.get(),
                                (UsaStateStorage) appComponent.subscriptionStorageProvider.get(), (UserIdentity) appComponent.appPreferencesProvider.get());
                    case 21:
                        // onboardingRepository() builds a new OnboardingStorage through its
                        // factory for each view model.
                        return new PatrolTestViewModel(activityRetainedComponent.onboardingRepository(), (AppInfo) appComponent.analyticsProvider.get());
                    case 22:
                        return new ChooseStateViewModel((AppInfo) appComponent.analyticsProvider.get());
                    case 23:
                        return new PatrolTestResultViewModel((SettingsStore) appComponent.localeManagerProvider.get());
                    case 24:
                        return new RestoreViewModel((EmailVerificationService) appComponent.quizEngineProvider.get());
                    case 25:
                        return new VerifyCodeViewModel((EmailVerificationService) appComponent.quizEngineProvider.get(), (SelnodexRepository) appComponent.eventTrackerProvider.get());
                    case 26:
                        return new QuizViewModel2();
                    case 27:
                        return new ClipsViewModel((QuestionsProvider) appComponent.examSettingsProvider.get(),
                                (StatisticsRepository) appComponent.statisticsStorageProvider.get());
                    case 28:
                        return new RestoreCodeViewModel((EmailVerificationService) appComponent.quizEngineProvider.get(), (SelnodexRepository) appComponent.eventTrackerProvider.get());
                    case 29:
                        return new EmailViewModel((EmailVerificationService) appComponent.quizEngineProvider.get());
                    case 30:
                        return new RoadSignsTicketsViewModel(activityRetainedComponent.userProgressRepository(), (SelnodexRepository) appComponent.eventTrackerProvider.get(),
                                (RoadSignTicketPrefs) appComponent.screenNavigatorProvider.get());
                    case 31:
                        return new SettingsViewModel((SettingsStore) appComponent.localeManagerProvider.get());
                    case 32:
                        return new StatisticsViewModel((QuestionsProvider) appComponent.examSettingsProvider.get(),
                                (StatisticsRepository) appComponent.statisticsStorageProvider.get(), activityRetainedComponent.examDateRepository(),
                                activityRetainedComponent.userProgressRepository());
                    case 33:
                        // pushSettings() builds over this retained component's RetainedDataModule.
                        // The media cache is the question-side one from case 34.
                        return new SettingsViewModel3((SettingsStore) appComponent.localeManagerProvider.get(), activityRetainedComponent.pushSettings(),
                                (ResultRepository) appComponent.questionMediaCacheProvider.get(), (QuestionsProvider) appComponent.examSettingsProvider.get());
                    case 34:
                        // TestResultViewModel takes 12 arguments. rateAppManager() and the three
                        // retained repositories are built fresh for each view model. The rest come
                        // from app-level providers.
                        return new TestViewModel(ApplicationProvider.provide(AppComponentImpl.contextModuleOf(appComponent)),
                                (ExpressHelper) appComponent.questionRepositoryProvider.get(), (QuestionsProvider) appComponent.examSettingsProvider.get(),
                                appComponent.rateAppManager(), (StatisticsRepository) appComponent.statisticsStorageProvider.get(),
                                (TestRepository) appComponent.testStateRepositoryProvider.get(),
                                (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(), activityRetainedComponent.examDateRepository(),
                                activityRetainedComponent.userProgressRepository(), activityRetainedComponent.learningPlanRepository(),
                                (SettingsStore) appComponent.localeManagerProvider.get(), (SelnodexRepository) appComponent.eventTrackerProvider.get());
                    case 35:
                        return new SettingsViewModel2((SettingsStore) appComponent.localeManagerProvider.get(), (CoroutineScope) appComponent.appScopeProvider.get());
                    case 36:
                        // The anonymous factories capture SwitchingProvider.this. appComponentOf
                        // and retainedComponentOf read its fields only when create() runs, so each
                        // create() fetches its dependencies again instead of reusing what existed
                        // when the factory was built.
                        return new PaywallViewModel.Factory() {
                            @Override
                            public PaywallViewModel create(EntrySource source, String s) {
                                // source and s come first, ahead of the injected event tracker,
                                // quiz engine and app preferences, in the order of the
                                // PaywallViewModel constructor.
                                return new PaywallViewModel(source, s, (SelnodexRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).eventTrackerProvider.get(),
                                        (EmailVerificationService) SwitchingProvider.appComponentOf(SwitchingProvider.this).quizEngineProvider.get(),
                                        (UserIdentity) SwitchingProvider.appComponentOf(SwitchingProvider.this).appPreferencesProvider.get());
                            }
                        };
                    case 37:
                        return new ExamDateViewModel.Factory() {
                            @Override
                            public ExamDateViewModel create(String s) {
                                // learningPlanRepository() comes from the retained component of
                                // this SwitchingProvider and runs its factory on each create().
                                // The same holds for PlanDayViewModel below.
                                return new ExamDateViewModel(s, SwitchingProvider.retainedComponentOf(SwitchingProvider.this).learningPlanRepository(),
                                        (StatisticsRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).statisticsStorageProvider.get());
                            }
                        };
                    case 38:
                        return new HazardViewModel.Factory() {
                            @Override
                            public HazardViewModel create(String s) {
                                // hazardProgressStorage() is called per create(). It runs
                                // HazardProgressStorageFactory.provide over the DataStore held by
                                // hazardProgressDataStoreProvider.
                                return new HazardViewModel(s, (HazardRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardRepositoryProvider.get(),
                                        (SelnodexRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).eventTrackerProvider.get(),
                                        (ResultRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardMediaCacheProvider.get(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardProgressStorage(),
                                        (AppInfo) SwitchingProvider.appComponentOf(SwitchingProvider.this).analyticsProvider.get());
                            }
                        };
                    case 39:
                        return new QuizResultViewModel.Factory() {
                            @Override
                            public QuizResultViewModel create(int first, int second) {
                                // first and second are passed straight through with nothing
                                // injected. Both are ints, so a swapped order compiles silently.
                                return new QuizResultViewModel(first, second);
                            }
                        };
                    case 40:
                        return new ExamDateViewModel2.Factory() {
                            @Override
                            public ExamDateViewModel2 create(String s) {
                                return new ExamDateViewModel2(s, SwitchingProvider.retainedComponentOf(SwitchingProvider.this).learningPlanRepository(),
                                        (StatisticsRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).statisticsStorageProvider.get());
                            }
                        };
                    case 41:
                        return new TestResultViewModel.Factory() {
                            @Override
                            public TestResultViewModel create(TestResult mode, String s, String s1) {
                                // mode comes first, but s and s1 sit between analytics and
                                // settingsRepository. Both are Strings, so swapping them or moving
                                // them compiles without complaint. Keep the positions in step with
                                // the TestReviewViewModel constructor.
                                return new TestResultViewModel(mode, (DayPassedTracker) SwitchingProvider.appComponentOf(SwitchingProvider.this).reviewManagerProvider.get(),
                                        SwitchingProvider.retainedComponentOf(SwitchingProvider.this).learningPlanRepository(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).quizStateStorage(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).quizConfigRepository(),
                                        (LeaderboardRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).leaderboardRepositoryProvider.get(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).reviewClient(),
                                        SwitchingProvider.retainedComponentOf(SwitchingProvider.this).examDateRepository(),
                                        SwitchingProvider.retainedComponentOf(SwitchingProvider.this).pushSettings(),
                                        (AnswerUserStorage) SwitchingProvider.appComponentOf(SwitchingProvider.this).settingsStoreProvider.get(),
                                        (AppInfo) SwitchingProvider.appComponentOf(SwitchingProvider.this).analyticsProvider.get(), s, s1,
                                        (SurveyRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).settingsRepositoryProvider.get(),
                                        (StatisticsRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).statisticsStorageProvider.get(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardProgressStorage());
                            }
                        };
                    case 42:
                        return new PracticePlayerViewModel.Factory() {
                            @Override
                            public PracticePlayerViewModel create(String s) {
                                // hazardAssets(), player() and hazardProgressStorage() run their
                                // factories on every create(). Each TestVideoViewModel therefore
                                // gets its own HazardPlayerFactory.provide result, while the
                                // repository, locale manager, media cache and analytics come from
                                // the shared providers.
                                return new PracticePlayerViewModel(s, SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardAssets(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).player(),
                                        (HazardRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardRepositoryProvider.get(),
                                        SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardProgressStorage(),
                                        (SettingsStore) SwitchingProvider.appComponentOf(SwitchingProvider.this).localeManagerProvider.get(),
                                        (ResultRepository) SwitchingProvider.appComponentOf(SwitchingProvider.this).hazardMediaCacheProvider.get(),
                                        (AppInfo) SwitchingProvider.appComponentOf(SwitchingProvider.this).analyticsProvider.get());
                            }
                        };
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Every inject method here starts with BaseActivityInjector.injectLocaleManager. Each activity
     * injection therefore goes through localeManagerProvider, whose case 20 needs the locale
     * DataStore of case 21 and the AppScope of case 10.
     */
    public static final class ActivityComponentImpl extends ActivityComponent implements CheckListActivityInjector,
            BaseResultActivityInjector, ExpressResultActivityInjector, QuizResultActivityInjector,
            app.core.RayStoreBuyActivityInjector, app.core.BuyExamNewActivityInjector, app.core.BuyExamActivityInjector,
            app.core.LeaderboardActivityInjector, app.core.ProfileActivityInjector,
            app.core.TrialActivityInjector, app.core.LearningPlanActivityInjector {
        public final ActivityComponentImpl activityComponent = this;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ActivityComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public void injectHazardExplanation(HazardExplanationActivity activity) {
            injectHazardExplanationActivity(activity);
        }

        @Override
        public void injectAboutApp(AboutAppActivity activity) {
            injectAboutAppActivity(activity);
        }

        @Override
        public void injectHazardResult(HazardResultActivity activity) {
            injectHazardResultActivity(activity);
        }

        @Override
        public void injectLearningPlanSetup(LearningPlanSetupActivity activity) {
            injectLearningPlanSetupActivity(activity);
        }

        @Override
        public void injectStatistics(StatisticsActivity activity) {
            injectStatisticsActivity(activity);
        }

        /** The old patrol-stop test: its screen base's settings and the statistics store (best result). */
        @Override
        public void injectActivityDpsTest(org.fenromex.pdd.ui.activities.ActivityDpsTest activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            app.core.ActivityDpsTestInjector.injectStatistics(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
        }

        /** The ticket chooser activity: its screen base's settings and its exam starter. */
        @Override
        public void injectPaperSelectActivity(org.fenromex.pdd.ui.fragments.PaperSelectActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            app.core.PaperSelectActivityInjector.injectTestStarter(activity, new org.fenromex.pdd.ui.screens.test.TestStarter());
        }

        /** The older main menu: its screen base's settings, its licence, leaderboard, questions, streak and statistics. */
        @Override
        public void injectMainMenuActivity(org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            LicenseManager licenseManager = new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get());
            app.core.MainMenuActivityInjector.injectMembers(activity, new app.core.AttributesSender(licenseManager), licenseManager,
                    (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get(), (QuestionsProvider) appComponent.examSettingsProvider.get(),
                    (ExpressHelper) appComponent.questionRepositoryProvider.get(), (DayPassedTracker) appComponent.reviewManagerProvider.get(),
                    (AbTestManager) appComponent.billingManagerProvider.get(), (StatisticsRepository) appComponent.statisticsStorageProvider.get());
        }

        @Override
        public ViewModelBuilder viewModelComponentBuilder() {
            return new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponent, null);
        }

        @Override
        public FragmentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilderImpl(appComponent, activityRetainedComponent, activityComponent, null);
        }

        @Override
        public void injectOnboarding(OnboardingActivity activity) {
            injectOnboardingActivity(activity);
        }

        /**
         * The inject methods return their argument so they can be chained. The public overrides
         * only call them and discard the result.
         */
        public final AboutAppActivity injectAboutAppActivity(AboutAppActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        public final ActivityRefund injectActivityRefund(ActivityRefund refund) {
            BaseActivityInjector.injectLocaleManager(refund, (SettingsStore) appComponent.localeManagerProvider.get());
            return refund;
        }

        public final ActivityRefundHelp injectActivityRefundHelp(ActivityRefundHelp help) {
            BaseActivityInjector.injectLocaleManager(help, (SettingsStore) appComponent.localeManagerProvider.get());
            return help;
        }

        public final ActivityStartApp injectActivityStartApp(ActivityStartApp app) {
            BaseActivityInjector.injectLocaleManager(app, (SettingsStore) appComponent.localeManagerProvider.get());
            // This start activity, besides the locale manager, receives the billing manager from
            // case 8.
            ActivityStartAppInjector.injectBillingManager(app, (AbTestManager) appComponent.billingManagerProvider.get());
            return app;
        }

        public final BrowserActivity injectBrowserActivity(BrowserActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            // remoteConfigProvider is unwrapped, so this get() runs case 9 again.
            BrowserActivityInjector.injectRemoteConfig(activity, (RemoteConfig) appComponent.remoteConfigProvider.get());
            return activity;
        }

        public final BuyPremiumActivity injectBuyPremiumActivity(BuyPremiumActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            BuyPremiumActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            BuyPremiumActivityInjector.injectAnalytics(activity, (AppInfo) appComponent.analyticsProvider.get());
            BuyPremiumActivityInjector.injectBillingManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            return activity;
        }

        public final ChecklistNewActivity injectChecklistNewActivity(ChecklistNewActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            ChecklistNewActivityInjector.injectChecklistStorage(activity, activityRetainedComponent.checklistStorage());
            return activity;
        }

        public final ChooseStateActivity injectChooseStateActivity(ChooseStateActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            ChooseStateActivityInjector.injectExamSettings(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            ChooseStateActivityInjector.injectDatabaseHelper(activity, (DatabaseHelper) appComponent.databaseHelperProvider.get());
            ChooseStateActivityInjector.injectSubscriptionStorage(activity, (UsaStateStorage) appComponent.subscriptionStorageProvider.get());
            ChooseStateActivityInjector.injectStatisticsStorage(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            // The learning plan, user progress and exam date repositories are built fresh for this
            // activity. The remaining members come from app-level providers.
            ChooseStateActivityInjector.injectLearningPlanRepository(activity, activityRetainedComponent.learningPlanRepository());
            ChooseStateActivityInjector.injectUserProgressRepository(activity, activityRetainedComponent.userProgressRepository());
            ChooseStateActivityInjector.injectQuestionRepository(activity, (ExpressHelper) appComponent.questionRepositoryProvider.get());
            ChooseStateActivityInjector.injectExamDateRepository(activity, activityRetainedComponent.examDateRepository());
            ChooseStateActivityInjector.injectHazardRepository(activity, (HazardRepository) appComponent.hazardRepositoryProvider.get());
            ChooseStateActivityInjector.injectFavoriteQuestionsManager(activity, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
            ChooseStateActivityInjector.injectBillingManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            return activity;
        }

        public final ChooseTestActivity injectChooseTestActivity(ChooseTestActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            // testLauncher() runs TestLauncherFactory on every call. Each activity that receives
            // one gets its own launcher, built from five app-level providers.
            ChooseTestActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            ChooseTestActivityInjector.injectExamSettings(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            ChooseTestActivityInjector.injectExamDateRepository(activity, activityRetainedComponent.examDateRepository());
            ChooseTestActivityInjector.injectAnalytics(activity, (AppInfo) appComponent.analyticsProvider.get());
            ChooseTestActivityInjector.injectHazardAssets(activity, appComponent.hazardAssets());
            ChooseTestActivityInjector.injectHazardClipsStorage(activity, (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
            ChooseTestActivityInjector.injectMediaCache(activity, (ResultRepository) appComponent.hazardMediaCacheProvider.get());
            // hazardProgressStorage() is called once for each of the two setters. The two fields
            // get results of two separate HazardProgressStorageFactory.provide calls over the same
            // hazard progress DataStore.
            ChooseTestActivityInjector.injectHazardProgressStorage(activity, appComponent.hazardProgressStorage());
            ChooseTestActivityInjector.injectHazardStatsStorage(activity, appComponent.hazardProgressStorage());
            ChooseTestActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            ChooseTestActivityInjector.injectHazardRepository(activity, (HazardRepository) appComponent.hazardRepositoryProvider.get());
            return activity;
        }

        public final EditProfileActivity injectEditProfileActivity(EditProfileActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        @Override
        public void injectCheckListActivity(CheckListActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            CheckListActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
        }

        // The older result screens (base, express, quiz)
        @Override
        public void injectBaseResultActivity(org.fenromex.pdd.ui.screens.result.screens.base.BaseResultActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            BaseResultActivityInjector.injectTestStarter(activity, appComponent.testLauncher());
            BaseResultActivityInjector.injectQuestionsProvider(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            BaseResultActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            BaseResultActivityInjector.injectDailyStreakRepo(activity, (DayPassedTracker) appComponent.reviewManagerProvider.get());
            BaseResultActivityInjector.injectLeaderboardsRepo(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            BaseResultActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            BaseResultActivityInjector.injectFavoriteQuestionsManager(activity, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
        }

        @Override
        public void injectExpressResultActivity(org.fenromex.pdd.ui.screens.result.screens.express.ExpressResultActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            ExpressResultActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            ExpressResultActivityInjector.injectLeaderboardsRepo(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            ExpressResultActivityInjector.injectExpressHelper(activity, (ExpressHelper) appComponent.questionRepositoryProvider.get());
            ExpressResultActivityInjector.injectQuestionsProvider(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            ExpressResultActivityInjector.injectTestStarter(activity, appComponent.testLauncher());
            ExpressResultActivityInjector.injectDailyStreakRepo(activity, (DayPassedTracker) appComponent.reviewManagerProvider.get());
            ExpressResultActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            ExpressResultActivityInjector.injectFavoriteQuestionsManager(activity, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
            ExpressResultActivityInjector.injectStatistics(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
        }

        @Override
        public void injectQuizResultActivity(org.fenromex.pdd.ui.screens.result.screens.quiz.QuizResultActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            QuizResultActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            QuizResultActivityInjector.injectLeaderboardsRepo(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            QuizResultActivityInjector.injectTestStarter(activity, appComponent.testLauncher());
            QuizResultActivityInjector.injectQuestionsProvider(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            QuizResultActivityInjector.injectDailyStreakRepo(activity, (DayPassedTracker) appComponent.reviewManagerProvider.get());
            QuizResultActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            QuizResultActivityInjector.injectFavoriteQuestionsManager(activity, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
        }

        // The older web-store and newer buy screens
        @Override
        public void injectRayStoreBuyActivity(org.fenromex.pdd.ui.screens.raystore.screens.buy.RayStoreBuyActivity activity) {
            app.core.RayStoreBuyActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
        }

        @Override
        public void injectBuyExamNewActivity(org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewActivity activity) {
            app.core.BuyExamNewActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            app.core.BuyExamNewActivityInjector.injectAvailablePurchasesManager(activity,
                    new app.core.AvailablePurchasesManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            app.core.BuyExamNewActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
        }

        @Override
        public void injectLeaderboard(org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            app.core.LeaderboardActivityInjector.injectLicenseManager(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            app.core.LeaderboardActivityInjector.injectLeaderboardsRepo(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            app.core.LeaderboardActivityInjector.injectDailyStreakRepo(activity, (app.core.StreakRepository) appComponent.reviewManagerProvider.get());
            app.core.LeaderboardActivityInjector.injectStatistics(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
        }

        @Override
        public void injectProfile(org.fenromex.pdd.ui.screens.profile.screens.currentuser.ProfileActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            app.core.ProfileActivityInjector.injectLeaderboardsRepo(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            app.core.ProfileActivityInjector.injectLicenseManager(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            app.core.ProfileActivityInjector.injectDailyStreakRepo(activity, (app.core.StreakRepository) appComponent.reviewManagerProvider.get());
            app.core.ProfileActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
        }

        @Override
        public void injectBuyExamActivity(org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity activity) {
            app.core.BuyExamActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            app.core.BuyExamActivityInjector.injectAvailablePurchasesManager(activity,
                    new app.core.AvailablePurchasesManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            app.core.BuyExamActivityInjector.injectLeaderboardsRepo(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            app.core.BuyExamActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            app.core.BuyExamActivityInjector.injectAppSettings(activity, (SettingsStore) appComponent.localeManagerProvider.get());
        }

        // The older trial screen (its prefs are the app's default preferences)
        @Override
        public void injectTrialActivity(org.fenromex.pdd.ui.screens.trial.TrialActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            app.core.TrialActivityInjector.injectPrefsHelper(activity, app.core.DensityUtils.INSTANCE.getDefaultPrefs(ContextProvider.provide(appComponent.contextModule)));
            app.core.TrialActivityInjector.injectLicenseManager(activity, new LicenseManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            app.core.TrialActivityInjector.injectAvailablePurchasesManager(activity, new app.core.AvailablePurchasesManager((SelnodexRepository) appComponent.eventTrackerProvider.get()));
            app.core.TrialActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
        }

        // The older learning plan screen
        @Override
        public void injectLearningPlanActivity(org.fenromex.pdd.ui.screens.learningplan.LearningPlanActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            app.core.LearningPlanActivityInjector.injectQuestionsProvider(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            app.core.LearningPlanActivityInjector.injectStatistics(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            app.core.LearningPlanActivityInjector.injectAbTestManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
        }

        public final ExamActivity injectExamActivity(ExamActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        /** The write-to-developers screen: the base's settings and the leaderboard profile it mails. */
        @Override
        public void injectWriteDevelopersActivity(org.fenromex.pdd.ui.fragments.WriteDevelopersActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            activity.leaderboardsRepo = (app.core.LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get();
            app.core.SessionHolder.INSTANCE.setCurrentUser((app.core.UserIdentity) appComponent.appPreferencesProvider.get());
        }

        public final ExamPassedActivity injectExamPassedActivity(ExamPassedActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            ExamPassedActivityInjector.injectRemoteConfig(activity, (RemoteConfig) appComponent.remoteConfigProvider.get());
            return activity;
        }

        public final ExpressActivity injectExpressActivity(ExpressActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            ExpressActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            return activity;
        }

        public final HazardClipActivity injectHazardClipActivity(HazardClipActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        public final HazardExamExplanationActivity injectHazardExamExplanationActivity(HazardExamExplanationActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            HazardExamExplanationActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            HazardExamExplanationActivityInjector.injectHazardAssets(activity, appComponent.hazardAssets());
            HazardExamExplanationActivityInjector.injectMediaCache(activity, (ResultRepository) appComponent.hazardMediaCacheProvider.get());
            HazardExamExplanationActivityInjector.injectHazardClipsStorage(activity, (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
            HazardExamExplanationActivityInjector.injectHazardProgressStorage(activity, appComponent.hazardProgressStorage());
            return activity;
        }

        public final HazardExplanationActivity injectHazardExplanationActivity(HazardExplanationActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            HazardExplanationActivityInjector.injectHazardAssets(activity, appComponent.hazardAssets());
            HazardExplanationActivityInjector.injectMediaCache(activity, (ResultRepository) appComponent.hazardMediaCacheProvider.get());
            HazardExplanationActivityInjector.injectHazardClipsStorage(activity, (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
            HazardExplanationActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            HazardExplanationActivityInjector.injectHazardProgressStorage(activity, appComponent.hazardProgressStorage());
            return activity;
        }

        public final HazardPerceptionActivity injectHazardPerceptionActivity(HazardPerceptionActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            HazardPerceptionActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            HazardPerceptionActivityInjector.injectHazardAssets(activity, appComponent.hazardAssets());
            HazardPerceptionActivityInjector.injectMediaCache(activity, (ResultRepository) appComponent.hazardMediaCacheProvider.get());
            HazardPerceptionActivityInjector.injectHazardClipsStorage(activity, (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
            HazardPerceptionActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            HazardPerceptionActivityInjector.injectHazardProgressStorage(activity, appComponent.hazardProgressStorage());
            HazardPerceptionActivityInjector.injectHazardRepository(activity, (HazardRepository) appComponent.hazardRepositoryProvider.get());
            return activity;
        }

        public final HazardResultActivity injectHazardResultActivity(HazardResultActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            HazardResultActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            HazardResultActivityInjector.injectHazardAssets(activity, appComponent.hazardAssets());
            HazardResultActivityInjector.injectMediaCache(activity, (ResultRepository) appComponent.hazardMediaCacheProvider.get());
            HazardResultActivityInjector.injectHazardClipsStorage(activity, (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
            HazardResultActivityInjector.injectHazardProgressStorage(activity, appComponent.hazardProgressStorage());
            return activity;
        }

        @Override
        public ViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Every call returns a new ViewModelComponentBuilderImpl with neither savedStateHandle
            // nor viewModelLifecycle set. Whoever builds from it must set both, or build() stops
            // at its builder requirement checks.
            return InternalFactoryFactoryProvider.create(getViewModelKeys(), new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponent, null));
        }

        public final InternalExamSetupActivity injectInternalExamSetupActivity(InternalExamSetupActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            InternalExamSetupActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            return activity;
        }

        @Override
        public void injectRefundHelp(ActivityRefundHelp help) {
            injectActivityRefundHelp(help);
        }

        public final LearningPlanSetupActivity injectLearningPlanSetupActivity(LearningPlanSetupActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            LearningPlanSetupActivityInjector.injectBillingManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            return activity;
        }

        @Override
        public void injectChooseTest(ChooseTestActivity activity) {
            injectChooseTestActivity(activity);
        }

        public final MenuActivity injectMenuActivity(MenuActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            MenuActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            MenuActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            MenuActivityInjector.injectRemoteConfig(activity, (RemoteConfig) appComponent.remoteConfigProvider.get());
            MenuActivityInjector.injectLeaderboardRepository(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            MenuActivityInjector.injectAnalytics(activity, (AppInfo) appComponent.analyticsProvider.get());
            MenuActivityInjector.injectLearningPlanRepository(activity, activityRetainedComponent.learningPlanRepository());
            MenuActivityInjector.injectLocalPushScheduler(activity, appComponent.localPushScheduler());
            MenuActivityInjector.injectLeaderboardStorage(activity, (LeaderboardSharedPrefsStorage) appComponent.leaderboardStorageProvider.get());
            MenuActivityInjector.injectAppPreferences(activity, (UserIdentity) appComponent.appPreferencesProvider.get());
            MenuActivityInjector.injectChecklistSync(activity, activityRetainedComponent.checklistSync());
            // appNavigator() and checklistSync() are built per injection from the retained
            // component, so MenuActivity instances under the same retained component still get
            // separate objects from these calls.
            MenuActivityInjector.injectAppNavigator(activity, activityRetainedComponent.appNavigator());
            return activity;
        }

        @Override
        public void injectResult(ResultActivity activity) {
            injectResultActivity(activity);
        }

        public final OnboardingActivity injectOnboardingActivity(OnboardingActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            OnboardingActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            // OnboardingConfigFactory.provide() is called inline with no provider, so each
            // injection gets whatever that call returns.
            OnboardingActivityInjector.injectOnboardingConfig(activity, OnboardingConfigFactory.provide());
            // appNavigator() is called here and in injectMenuActivity separately. Onboarding and
            // menu do not share one navigator object through this method.
            OnboardingActivityInjector.injectAppNavigator(activity, activityRetainedComponent.appNavigator());
            OnboardingActivityInjector.injectAnalytics(activity, (AppInfo) appComponent.analyticsProvider.get());
            OnboardingActivityInjector.injectAppPreferences(activity, (UserIdentity) appComponent.appPreferencesProvider.get());
            OnboardingActivityInjector.injectBillingManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            OnboardingActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            return activity;
        }

        @Override
        public void injectMenu(MenuActivity activity) {
            injectMenuActivity(activity);
        }

        public final PatrolTestActivity injectPatrolTestActivity(PatrolTestActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        @Override
        public Map getViewModelKeys() {
            // The 43 entries are the 36 keys of getHiltViewModelMap plus the 7 keys of
            // getHiltViewModelAssistedMap. A view model added to either map without a key here, or
            // the reverse, leaves the key set and the maps out of step.
            return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize(43).put(AboutAppViewModelKeyModuleKey.KEY, AboutAppViewModelKeyModule.provide())
                    .put(PaywallViewModelKeyModuleKey.KEY, PaywallViewModelKeyModule.provide())
                    .put(ChecklistViewModelKeyModuleKey.KEY, ChecklistViewModelKeyModule.provide())
                    .put(ChecklistItemViewModelKeyModuleKey.KEY, ChecklistItemViewModelKeyModule.provide())
                    .put(ChooseStateViewModelKeyModuleKey.KEY, ChooseStateViewModelKeyModule.provide())
                    .put(ChooseTestViewModelKeyModuleKey.KEY, ChooseTestViewModelKeyModule.provide())
                    .put(ClipPreviewViewModelKeyModuleKey.KEY, ClipPreviewViewModelKeyModule.provide())
                    .put(ChecklistProgressViewModelKeyModuleKey.KEY, ChecklistProgressViewModelKeyModule.provide())
                    .put(DebugSettingsViewModelKeyModuleKey.KEY, DebugSettingsViewModelKeyModule.provide())
                    .put(EditProfileViewModelKeyModuleKey.KEY, EditProfileViewModelKeyModule.provide())
                    .put(ProfilePremiumViewModelKeyModuleKey.KEY, ProfilePremiumViewModelKeyModule.provide())
                    .put(FeedbackViewModelKeyModuleKey.KEY, FeedbackViewModelKeyModule.provide())
                    .put(ProfileSetupViewModelKeyModuleKey.KEY, ProfileSetupViewModelKeyModule.provide())
                    .put(ExamSetupViewModelKeyModuleKey.KEY, ExamSetupViewModelKeyModule.provide())
                    .put(LeaderboardEntryViewModelKeyModuleKey.KEY, LeaderboardEntryViewModelKeyModule.provide())
                    .put(ExamPassedViewModelKeyModuleKey.KEY, ExamPassedViewModelKeyModule.provide())
                    .put(ExpressViewModelKeyModuleKey.KEY, ExpressViewModelKeyModule.provide())
                    .put(HazardClipViewModelKeyModuleKey.KEY, HazardClipViewModelKeyModule.provide())
                    .put(HazardStatsViewModelKeyModuleKey.KEY, HazardStatsViewModelKeyModule.provide())
                    .put(HomeViewModelKeyModuleKey.KEY, HomeViewModelKeyModule.provide())
                    .put(InsightsViewModelKeyModuleKey.KEY, InsightsViewModelKeyModule.provide())
                    .put(InternalExamSetupViewModelKeyModuleKey.KEY, InternalExamSetupViewModelKeyModule.provide())
                    .put(MainMenuViewModelKeyModuleKey.KEY, MainMenuViewModelKeyModule.provide())
                    .put(LeaderboardViewModelKeyModuleKey.KEY, LeaderboardViewModelKeyModule.provide())
                    .put(OnboardingPageViewModelKeyModuleKey.KEY, OnboardingPageViewModelKeyModule.provide())
                    .put(OnboardingViewModelKeyModuleKey.KEY, OnboardingViewModelKeyModule.provide())
                    .put(PlanDayViewModelKeyModuleKey.KEY, PlanDayViewModelKeyModule.provide())
                    .put(PatrolTestViewModelKeyModuleKey.KEY, PatrolTestViewModelKeyModule.provide())
                    .put(PatrolTestResultViewModelKeyModuleKey.KEY, PatrolTestResultViewModelKeyModule.provide())
                    .put(QuizIntroViewModelKeyModuleKey.KEY, QuizIntroViewModelKeyModule.provide())
                    .put(QuizQuestionViewModelKeyModuleKey.KEY, QuizQuestionViewModelKeyModule.provide())
                    .put(QuizListViewModelKeyModuleKey.KEY, QuizListViewModelKeyModule.provide())
                    .put(ResultViewModelKeyModuleKey.KEY, ResultViewModelKeyModule.provide())
                    .put(QuizResultViewModelKeyModuleKey.KEY, QuizResultViewModelKeyModule.provide())
                    .put(QuizSummaryViewModelKeyModuleKey.KEY, QuizSummaryViewModelKeyModule.provide())
                    .put(TestReviewViewModelKeyModuleKey.KEY, TestReviewViewModelKeyModule.provide())
                    .put(RoadSignsViewModelKeyModuleKey.KEY, RoadSignsViewModelKeyModule.provide())
                    .put(SettingsViewModelKeyModuleKey.KEY, SettingsViewModelKeyModule.provide())
                    .put(StatisticsViewModelKeyModuleKey.KEY, StatisticsViewModelKeyModule.provide())
                    .put(TestVideoViewModelKeyModuleKey.KEY, TestVideoViewModelKeyModule.provide())
                    .put(TestViewModelKeyModuleKey.KEY, TestViewModelKeyModule.provide())
                    .put(TestResultViewModelKeyModuleKey.KEY, TestResultViewModelKeyModule.provide())
                    .put(WelcomeViewModelKeyModuleKey.KEY, WelcomeViewModelKeyModule.provide())
                    .put(CheckListScreenViewModelBindsKey.KEY, true)
                    .put(ResultScreenViewModelBindsKey.KEY, true)
                    .put(app.core.RayStoreBuyViewModelBindsKey.KEY, true).put(app.core.RayStorePaymentViewModelBindsKey.KEY, true)
                    .put(app.core.BuyExamNewViewModelBindsKey.KEY, true)
                    .put(app.core.LearningPlanScreenViewModelBindsKey.KEY, true)
                    .put(app.core.LeaderboardScreenViewModelBindsKey.KEY, true).put(app.core.CurrentUserScreenViewModelBindsKey.KEY, true)
                    .put(app.core.OtherUserScreenViewModelBindsKey.KEY, true).build());
        }

        public final PatrolTestResultActivity injectPatrolTestResultActivity(PatrolTestResultActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        @Override
        public void injectHazardExamExplanation(HazardExamExplanationActivity activity) {
            injectHazardExamExplanationActivity(activity);
        }

        public final QuizActivity injectQuizActivity(QuizActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            QuizActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            return activity;
        }

        @Override
        public void injectBrowser(BrowserActivity activity) {
            injectBrowserActivity(activity);
        }

        /**
         * This is the widest injection in this class, with nineteen members. All of them come from
         * app providers or per-call retained methods, and hazardProgressStorage() and
         * hazardAssets() run their factories here.
         */
        public final ResultActivity injectResultActivity(ResultActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            ResultActivityInjector.injectExamSettings(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            ResultActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            ResultActivityInjector.injectReviewManager(activity, (DayPassedTracker) appComponent.reviewManagerProvider.get());
            ResultActivityInjector.injectRemoteConfig(activity, (RemoteConfig) appComponent.remoteConfigProvider.get());
            ResultActivityInjector.injectStatisticsStorage(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            ResultActivityInjector.injectQuestionRepository(activity, (ExpressHelper) appComponent.questionRepositoryProvider.get());
            ResultActivityInjector.injectTestStateRepository(activity, (TestRepository) appComponent.testStateRepositoryProvider.get());
            ResultActivityInjector.injectHazardAssets(activity, appComponent.hazardAssets());
            ResultActivityInjector.injectHazardClipsStorage(activity, (ClipsListStorage) appComponent.hazardClipsStorageProvider.get());
            ResultActivityInjector.injectHazardProgressStorage(activity, appComponent.hazardProgressStorage());
            ResultActivityInjector.injectExamDateRepository(activity, activityRetainedComponent.examDateRepository());
            ResultActivityInjector.injectUserProgressRepository(activity, activityRetainedComponent.userProgressRepository());
            ResultActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            ResultActivityInjector.injectLeaderboardRepository(activity, (LeaderboardRepository) appComponent.leaderboardRepositoryProvider.get());
            ResultActivityInjector.injectBillingManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            ResultActivityInjector.injectMediaCache(activity, (ResultRepository) appComponent.hazardMediaCacheProvider.get());
            ResultActivityInjector.injectScreenNavigator(activity, (RoadSignTicketPrefs) appComponent.screenNavigatorProvider.get());
            ResultActivityInjector.injectAppPreferences(activity, (UserIdentity) appComponent.appPreferencesProvider.get());
            return activity;
        }

        @Override
        public void injectQuiz(QuizActivity activity) {
            injectQuizActivity(activity);
        }

        public final RoadSignsActivity injectRoadSignsActivity(RoadSignsActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            RoadSignsActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            return activity;
        }

        @Override
        public void injectPatrolTest(PatrolTestActivity activity) {
            injectPatrolTestActivity(activity);
        }

        public final SettingsActivity injectSettingsActivity(SettingsActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            return activity;
        }

        @Override
        public void injectTest(TestActivity activity) {
            injectTestActivity(activity);
        }

        public final StatisticsActivity injectStatisticsActivity(StatisticsActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            StatisticsActivityInjector.injectTestLauncher(activity, appComponent.testLauncher());
            StatisticsActivityInjector.injectStatisticsStorage(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            StatisticsActivityInjector.injectUserProgressRepository(activity, activityRetainedComponent.userProgressRepository());
            StatisticsActivityInjector.injectEventTracker(activity, (SelnodexRepository) appComponent.eventTrackerProvider.get());
            return activity;
        }

        @Override
        public void injectInternalExamSetup(InternalExamSetupActivity activity) {
            injectInternalExamSetupActivity(activity);
        }

        public final TestActivity injectTestActivity(TestActivity activity) {
            BaseActivityInjector.injectLocaleManager(activity, (SettingsStore) appComponent.localeManagerProvider.get());
            TestActivityInjector.injectExamSettings(activity, (QuestionsProvider) appComponent.examSettingsProvider.get());
            TestActivityInjector.injectQuestionRepository(activity, (ExpressHelper) appComponent.questionRepositoryProvider.get());
            TestActivityInjector.injectFavoriteQuestionsManager(activity, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
            TestActivityInjector.injectStatisticsStorage(activity, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            TestActivityInjector.injectTestStateRepository(activity, (TestRepository) appComponent.testStateRepositoryProvider.get());
            TestActivityInjector.injectBillingManager(activity, (AbTestManager) appComponent.billingManagerProvider.get());
            return activity;
        }

        @Override
        public void injectRefund(ActivityRefund refund) {
            injectActivityRefund(refund);
        }

        @Override
        public void injectChooseState(ChooseStateActivity activity) {
            injectChooseStateActivity(activity);
        }

        @Override
        public void injectBuyPremium(BuyPremiumActivity activity) {
            injectBuyPremiumActivity(activity);
        }

        @Override
        public void injectEditProfile(EditProfileActivity activity) {
            injectEditProfileActivity(activity);
        }

        @Override
        public void injectPatrolTestResult(PatrolTestResultActivity activity) {
            injectPatrolTestResultActivity(activity);
        }

        @Override
        public void injectStartApp(ActivityStartApp app) {
            injectActivityStartApp(app);
        }

        @Override
        public void injectChecklistNew(ChecklistNewActivity activity) {
            injectChecklistNewActivity(activity);
        }

        @Override
        public void injectExam(ExamActivity activity) {
            injectExamActivity(activity);
        }

        @Override
        public void injectSettings(SettingsActivity activity) {
            injectSettingsActivity(activity);
        }

        @Override
        public void injectHazardPerception(HazardPerceptionActivity activity) {
            injectHazardPerceptionActivity(activity);
        }

        @Override
        public void injectExpress(ExpressActivity activity) {
            injectExpressActivity(activity);
        }

        @Override
        public void injectHazardClip(HazardClipActivity activity) {
            injectHazardClipActivity(activity);
        }

        @Override
        public void injectExamPassed(ExamPassedActivity activity) {
            injectExamPassedActivity(activity);
        }

        @Override
        public void injectRoadSigns(RoadSignsActivity activity) {
            injectRoadSignsActivity(activity);
        }
    }

    public static final class FragmentComponentImpl extends FragmentComponent implements MainMenuFragmentInjector {
        public final FragmentComponentImpl fragmentComponent = this;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;

        public FragmentComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                     ActivityComponentImpl activityComponent, Fragment fragment) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        // The older main menu's entries fragment
        @Override
        public void injectMainMenuFragment(MainMenuFragment fragment) {
            MainMenuFragmentInjector.injectTestStarter(fragment, appComponent.testLauncher());
            MainMenuFragmentInjector.injectTicketsRepository(fragment, activityRetainedComponent.examDateRepository());
        }

        @Override
        public ViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // This delegates to the activity component, so fragments use the activity's view model
            // keys and a builder tied to the same retained component. No fragment-level map
            // exists.
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectLearningPlan(LearningPlanProgressResetFragment fragment) {
            injectLearningPlanFragment(fragment);
        }

        @Override
        public void injectExamResult(ExamPassedQuestionFragment fragment) {
            injectExamResultFragment(fragment);
        }

        /**
         * No members are injected into SupportFragment. FeedbackFragment, DailyGoalFragment,
         * CalendarFragment, ChecklistFragment and InternalExamFragment below are treated the same
         * way.
         */
        @Override
        public void injectSupport(SupportFragment fragment) {}

        @Override
        public void injectResultSummary(ResetStatisticsFragment fragment) {
            injectResultSummaryFragment(fragment);
        }

        @Override
        public void injectFeedback(FeedbackFragment fragment) {}

        @Override
        public void injectDailyGoal(InfoPopupFragment fragment) {}

        @Override
        public void injectCalendar(CalendarFragment fragment) {}

        @Override
        public void injectRegion(QuestionProblemFragment fragment) {
            injectRegionFragment(fragment);
        }

        @Override
        public void injectPreferences(RestorePurchasesFragment fragment) {
            injectPreferencesFragment(fragment);
        }

        @Override
        public void injectChecklist(CurrentStageQuestionFragment fragment) {}

        @Override
        public void injectQuestion(QuestionFragment fragment) {
            injectQuestionFragment(fragment);
        }

        @Override
        public void injectInternalExam(InternalExamFragment fragment) {}

        public final ExamPassedQuestionFragment injectExamResultFragment(ExamPassedQuestionFragment fragment) {
            ExamResultFragmentInjector.injectLearningPlanRepository(fragment, activityRetainedComponent.learningPlanRepository());
            return fragment;
        }

        /**
         * The three retained repositories are built per injection through
         * activityRetainedComponent. Statistics, questions and hazards come from app-level
         * providers.
         */
        public final LearningPlanProgressResetFragment injectLearningPlanFragment(LearningPlanProgressResetFragment fragment) {
            LearningPlanFragmentInjector.injectStatisticsStorage(fragment, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            LearningPlanFragmentInjector.injectLearningPlanRepository(fragment, activityRetainedComponent.learningPlanRepository());
            LearningPlanFragmentInjector.injectUserProgressRepository(fragment, activityRetainedComponent.userProgressRepository());
            LearningPlanFragmentInjector.injectQuestionRepository(fragment, (ExpressHelper) appComponent.questionRepositoryProvider.get());
            LearningPlanFragmentInjector.injectExamDateRepository(fragment, activityRetainedComponent.examDateRepository());
            LearningPlanFragmentInjector.injectHazardRepository(fragment, (HazardRepository) appComponent.hazardRepositoryProvider.get());
            return fragment;
        }

        public final QuestionProblemFragment injectRegionFragment(QuestionProblemFragment fragment) {
            RegionFragmentInjector.injectExamSettings(fragment, (QuestionsProvider) appComponent.examSettingsProvider.get());
            return fragment;
        }

        /**
         * This is the same set as injectLearningPlanFragment plus the favorite questions manager.
         * Each retained repository is a separate factory call.
         */
        public final ResetStatisticsFragment injectResultSummaryFragment(ResetStatisticsFragment fragment) {
            ResultSummaryFragmentInjector.injectStatisticsStorage(fragment, (StatisticsRepository) appComponent.statisticsStorageProvider.get());
            ResultSummaryFragmentInjector.injectLearningPlanRepository(fragment, activityRetainedComponent.learningPlanRepository());
            ResultSummaryFragmentInjector.injectUserProgressRepository(fragment, activityRetainedComponent.userProgressRepository());
            ResultSummaryFragmentInjector.injectQuestionRepository(fragment, (ExpressHelper) appComponent.questionRepositoryProvider.get());
            ResultSummaryFragmentInjector.injectExamDateRepository(fragment, activityRetainedComponent.examDateRepository());
            ResultSummaryFragmentInjector.injectHazardRepository(fragment, (HazardRepository) appComponent.hazardRepositoryProvider.get());
            ResultSummaryFragmentInjector.injectFavoriteQuestionsManager(fragment, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
            return fragment;
        }

        public final RestorePurchasesFragment injectPreferencesFragment(RestorePurchasesFragment fragment) {
            PreferencesFragmentInjector.injectAppPreferences(fragment, (UserIdentity) appComponent.appPreferencesProvider.get());
            return fragment;
        }

        public final QuestionFragment injectQuestionFragment(QuestionFragment fragment) {
            // The question fragment reads questionMediaCacheProvider (case 34), not
            // hazardMediaCacheProvider (case 27). The two caches differ by cache directory and
            // settings.
            QuestionFragmentInjector.injectRemoteConfig(fragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
            QuestionFragmentInjector.injectFavoriteQuestionsManager(fragment, (FavoriteQuestionsManager) appComponent.favoriteQuestionsManagerProvider.get());
            QuestionFragmentInjector.injectMediaCache(fragment, (ResultRepository) appComponent.questionMediaCacheProvider.get());
            QuestionFragmentInjector.injectLocaleManager(fragment, (SettingsStore) appComponent.localeManagerProvider.get());
            return fragment;
        }
    }

    public static final class ServiceComponentBuilderImpl implements ServiceBuilder {
        public Service service;
        public final AppComponentImpl appComponent;

        /**
         * The marker is ignored. This constructor only delegates to the single-argument one.
         */
        public ServiceComponentBuilderImpl(AppComponentImpl appComponent, ConstructorMarker marker) {
            this(appComponent);
        }

        @Override
        public ServiceComponent build() {
            // service must be set before build(). The setter already rejects null, so this check
            // catches a builder whose setter was never called.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            this.service = (Service) Preconditions.checkNotNull(service);
            return this;
        }

        public ServiceComponentBuilderImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    public static final class ViewModelComponentBuilderImpl implements ViewModelBuilder {
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ViewModelComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                             ConstructorMarker marker) {
            this(appComponent, activityRetainedComponent);
        }

        @Override
        public ViewModelComponent build() {
            // Both savedStateHandle and viewModelLifecycle are required, and they are checked in
            // this order before the component is created.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
            savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(lifecycle);
            return this;
        }

        public ViewModelComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    public static final class FragmentComponentBuilderImpl implements FragmentBuilder {
        public Fragment fragment;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;

        public FragmentComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                            ActivityComponentImpl activityComponent, ConstructorMarker marker) {
            this(appComponent, activityRetainedComponent, activityComponent);
        }

        @Override
        public FragmentComponent build() {
            // fragment is required. The setter rejects null through checkNotNull.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
            return this;
        }

        public FragmentComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                            ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    public static final class ActivityComponentBuilderImpl implements ActivityBuilder {
        public Activity activity;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ActivityComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                                            ConstructorMarker marker) {
            this(appComponent, activityRetainedComponent);
        }

        @Override
        public ActivityComponentBuilderImpl activity(Activity activity) {
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // activity is required, and it is checked before ActivityComponentImpl is constructed.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
        }

        public ActivityComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    public static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedBuilder {
        public SavedStateHolder savedStateHolder;
        public final AppComponentImpl appComponent;

        public ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent, ConstructorMarker marker) {
            this(appComponent);
        }

        @Override
        public ActivityRetainedComponent build() {
            // savedStateHolder is required before the retained component and its
            // RetainedDataModule are created.
            Preconditions.checkBuilderRequirement(savedStateHolder, SavedStateHolder.class);
            // build() creates a new RetainedDataModule every time, so each retained component has
            // its own module. pushSettings() passes that module to PushSettingsFactory.
            return new ActivityRetainedComponentImpl(appComponent, new RetainedDataModule(), savedStateHolder);
        }

        @Override
        public ActivityRetainedComponentBuilderImpl savedStateHolder(SavedStateHolder holder) {
            savedStateHolder = (SavedStateHolder) Preconditions.checkNotNull(holder);
            return this;
        }

        public ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }
}
