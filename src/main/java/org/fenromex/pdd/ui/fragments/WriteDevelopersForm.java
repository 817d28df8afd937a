/*
 * Activity where the user writes a message to the developers. onCreate loads the layout, focuses
 * the message field and sets up the send button. An analytics event is logged when the screen
 * opens. On click, an empty message shows a toast; otherwise the text goes to SupportHelper and a
 * user property is set.
 */
package org.fenromex.pdd.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.core.AnalyticsClient;
import app.core.AppAnalytics;
import app.core.SupportHelper;
import app.core.UserProperties;

import org.fenromex.pdd.lite.R;
import org.fenromex.pdd.ui.activities.ActivityWithStyling;

public class WriteDevelopersForm extends ActivityWithStyling implements View.OnClickListener {

    public EditText messageEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_write_developers);
        final Toolbar toolbar = findViewById(R.id.mainToolbar);
        setupToolbar(toolbar, true);

        messageEditText = findViewById(R.id.etMessage);
        // Puts focus on the message field so typing can start at once.
        messageEditText.requestFocus();

        Button sendMessage = findViewById(R.id.btnSendMessage);
        sendMessage.setOnClickListener(this);
        // The label is uppercased at runtime from the string resource.
        sendMessage.setText(getString(R.string.write_developer_send).toUpperCase());
        AppAnalytics.onWriteDevelopersOpened();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendMessage:
                // Only a zero-length text counts as empty, so a message made only of spaces is
                // still sent. The toast's format string gets the label of the message field as its
                // argument.
                if (messageEditText.getText().length() == 0)
                    Toast.makeText(this, getString(R.string.write_developer_send_empty_message, getString(R.string.write_developer_your_message)), Toast.LENGTH_LONG).show();
                else {
                    SupportHelper.sendMessage(this, messageEditText.getText().toString());
                    // Sets the user property writed_to_support to 1 after each send. The field is
                    // not cleared, so the same text can be sent again.
                    AnalyticsClient.getInstance().updateUserProperties(new UserProperties().set("writed_to_support", 1));
                }
                break;
        }
    }
}
