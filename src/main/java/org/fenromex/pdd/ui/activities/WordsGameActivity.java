/*
 * Hosts the words game screen: onCreate sets its layout after the base class setup, and onPrepare
 * does nothing.
 */
package org.fenromex.pdd.ui.activities;

import android.os.Bundle;

import org.fenromex.pdd.lite.R;

public final class WordsGameActivity extends AnalyticsActivity {
    @Override
    public void onPrepare() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.words_game_activity);
    }
}
