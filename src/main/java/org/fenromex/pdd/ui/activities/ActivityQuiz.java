/*
 * Hosts the quiz flow, whose screens are swapped by a navigation controller, and owns the
 * QuizViewModel those screens share. Back and toolbar actions end the activity on the intro, game
 * and results screens, and step up the navigation stack on any other screen. Quiz progress is
 * saved each time the activity pauses.
 */
package org.fenromex.pdd.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.ActivityKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import java.util.Objects;

import app.core.ArrayUtils;
import app.core.QuizViewModel;
import app.core.ViewIds;

import org.fenromex.pdd.lite.R;

public final class ActivityQuiz extends ActivityWithStyling {
    public NavController navController;
    /**
     * Set in onCreate, so getQuizViewModel returns null before then.
     */
    public QuizViewModel quizViewModel;

    @NonNull
    public final QuizViewModel getQuizViewModel() {
        return quizViewModel;
    }

    public final void setQuizViewModel(@NonNull QuizViewModel quizViewModel) {
        this.quizViewModel = quizViewModel;
    }

    @Override
    public void onBackPressed() {
        final Integer[] destinations = {R.id.quizIntroFragment, R.id.quizGameFragment, R.id.quizResultsFragment};
        // Throws if the controller has no current destination, so this must run only after
        // navigation has started.
        NavDestination currentDestination = Objects.requireNonNull(navController.getCurrentDestination());
        if (ArrayUtils.contains(destinations, currentDestination.getId()))
            finish();
        else navController.navigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findNavController, which looks up the navHost view inside
        // it.
        setContentView(R.layout.activity_quiz);

        // ViewModelProvider returns the same QuizViewModel across configuration changes, so quiz
        // state survives a rotation.
        ViewModel vm = new ViewModelProvider(this).get(QuizViewModel.class);
        setQuizViewModel((QuizViewModel) vm);

        navController = ActivityKt.findNavController(this, R.id.navHost);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item, including the toolbar Up arrow, is treated as a back press and reported
        // as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        getQuizViewModel().saveProgress();
    }
}
