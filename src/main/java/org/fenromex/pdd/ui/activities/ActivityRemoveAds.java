/*
 * Shows the remove-ads screen: it logs that the screen opened, offers a button that opens an app
 * store page, and closes itself with a toast when Utils reports that ads are removed. The check
 * runs on every resume, so a change made while the user was away is picked up when they return.
 */
package org.fenromex.pdd.ui.activities;

import android.animation.AnimatorInflater;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.core.Analytics;
import app.core.AppIntents;
import app.core.Utils;

import org.fenromex.pdd.lite.R;

public class ActivityRemoveAds extends AnalyticsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logRemoveAdsScreenOpened();
        setContentView(R.layout.activity_disable_ads);
        setupToolbar((Toolbar) findViewById(R.id.mainToolbar), true);

        Button button = (Button) findViewById(R.id.btnInstallApp);
        // State list animators exist only from API 21, so older devices keep the default button
        // look; a load failure is ignored and leaves the button without the animation.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                button.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getApplicationContext(), R.drawable.list_animator));
            } catch (Exception e) {
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referrer value is URL-encoded, so its campaign parameters travel as one
                // query value.
                AppIntents.INSTANCE.startIntentSafely(ActivityRemoveAds.this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.fenromex&referrer=utm_source%3Dexam_pdd%26utm_term%3Dads_link%26utm_content%3Ddisable_ads%26utm_campaign%3Dcross_app_promotion_ads")));
            }
        });
    }

    @Override
    public void onSetupAnalytics() {
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Close the screen once ads are no longer shown
        if (Utils.isAdsRemoved(getApplicationContext())) {
            // The toast uses the application context because finish() ends this activity right
            // after.
            Toast.makeText(getApplicationContext(), R.string.RemoveAdsSuccessToast, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
