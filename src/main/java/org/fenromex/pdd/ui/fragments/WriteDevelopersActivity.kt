/*
 * Shows a message form for writing to the developers. An empty message gives a toast naming the
 * field. Any other text is sent with the current user's id and the nickname from the injected
 * leaderboard repository through sendDeveloperMail, and an analytics event is logged.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.widget.Toast
import app.core.Analytics
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.SessionHolder
import app.core.StringRes
import app.core.WriteDevelopersBinding
import app.core.sendDeveloperMail
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WriteDevelopersActivity : Hilt_WriteDevelopersActivity() {

    override val screenName = "write_developers"

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WriteDevelopersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.apply {

            titleText.setText(getString(StringRes.writeDevelopersTitle))
            backButton.setOnClickListener {
                finish()
            }
        }
        // Focuses the message field so the user can type at once.
        binding.messageInput.requestFocus()
        binding.sendButton.setOnClickListener {
            // isEmpty checks only for zero length, so a message of just spaces still gets sent.
            if (binding.messageInput.text.isEmpty()) {
                Toast.makeText(this, getString(StringRes.errorEmptyField, getString(StringRes.messageFieldName)), Toast.LENGTH_LONG).show()
            } else {
                sendDeveloperMail(this, binding.messageInput.text.toString(), SessionHolder.currentUser().userId, leaderboardsRepo.getUser().nickname)
                Analytics.logMessageSent()
            }
        }
    }

}
