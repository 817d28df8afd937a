/*
 * Shows the settings screen and also serves as a static store of boolean settings that other
 * screens read and write through getPrefs. onCreateView inflates the binding, sets up the toolbar,
 * wires the sub-screen and reset buttons, then calls initSettingsListeners and setupMediaDownload,
 * both of which use the binding. The media download switch is driven by two things that feed into
 * each other: the downloader's progress LiveData, which sets labels and appearance, and the
 * switch's own checked-change listener. Code that sets isChecked inside that listener runs the
 * listener again.
 */
package org.fenromex.pdd.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.core.AppAnalytics
import app.core.AutoshkolaKeyStore
import app.core.AutoshkolaLinker
import app.core.BrowserHelper
import app.core.DialogHelper
import app.core.FeatureFlags
import app.core.FileStore
import app.core.HelpLauncher
import app.core.PreferencesBinding
import app.core.PreferencesFragmentDirections
import app.core.StatPrefs
import app.core.TextLinks
import app.core.ThemeUtils
import app.core.getColor
import app.core.getPrefs
import app.core.hide
import app.core.setVisible
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityAboutApp

class PreferencesFragment : Fragment()
{
    /**
     * Preference key for the one-time flag set by markDownloadFinishLogged; only its presence is
     * checked, never its value.
     */
    val downloadFinishLoggedKey = "pref_download_finish_event_logged"

    /**
     * Assigned in onCreateView before any other member touches it; using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PreferencesBinding

    /**
     * Companion object, reached as PreferencesFragment.PreferenceStore, so settings can be read
     * without a fragment instance.
     */
    companion object PreferenceStore
    {
        /** The settings pages' name for this store. */
        @JvmField
        val store: PreferenceStore = this

        // Both the default and the final AND depend on the full version, so outside it this
        // returns false whatever is stored.
        fun isAcceptAnswers(ctx: Context): Boolean =
            ctx.getPrefs().getBoolean("pref_accept_answers", FeatureFlags.isFullVersion()) && FeatureFlags.isFullVersion()

        fun isShuffleAnswers(ctx: Context): Boolean =
            ctx.getPrefs().getBoolean("pref_shuffle_answers", false)

        fun isOpenTip(ctx: Context): Boolean =
            ctx.getPrefs().getBoolean("pref_open_tip", false)

        fun isConfirmTicketExit(ctx: Context): Boolean =
            ctx.getPrefs().getBoolean("pref_confirm_ticket_exit", true)

        // The stored value defaults to true and is ANDed with !isTicketsLocked; since
        // isTicketsLocked returns false, the result equals the stored value.
        fun isReviewMistakeAfterQuestion(ctx: Context): Boolean =
            ctx.getPrefs()
                .getBoolean("review_mistake_after_question_pref", true) && !isTicketsLocked(ctx)

        fun isAllowNotifications(ctx: Context): Boolean =
            ctx.getPrefs().getBoolean("pref_allow_notifications", true)

        // Returns false for every context, which also sets the initial state of the turbo switch.
        fun isTicketsLocked(ctx: Context): Boolean =
            false

        // Every setter below uses commit = true, so the write reaches disk before the call
        // returns, blocking the calling thread meanwhile.
        fun setAcceptAnswers(ctx: Context, value: Boolean)
        {
            ctx.getPrefs().edit(commit = true) { putBoolean("pref_accept_answers", value) }
        }

        fun setShuffleAnswers(ctx: Context, value: Boolean)
        {
            ctx.getPrefs().edit(commit = true) { putBoolean("pref_shuffle_answers", value) }
        }

        fun setOpenTip(ctx: Context, value: Boolean)
        {
            ctx.getPrefs().edit(commit = true) { putBoolean("pref_open_tip", value) }
        }

        fun setConfirmTicketExit(ctx: Context, value: Boolean)
        {
            ctx.getPrefs().edit(commit = true) { putBoolean("pref_confirm_ticket_exit", value) }
        }

        fun setReviewMistakeAfterQuestion(ctx: Context, value: Boolean)
        {
            ctx.getPrefs()
                .edit(commit = true) { putBoolean("review_mistake_after_question_pref", value) }
        }

        fun setAllowNotifications(ctx: Context, value: Boolean)
        {
            ctx.getPrefs().edit(commit = true) { putBoolean("pref_allow_notifications", value) }
        }

        // Written from the turbo switch listener in initSettingsListeners.
        fun setTurboModeEnabled(ctx: Context, value: Boolean)
        {
            ctx.getPrefs().edit(commit = true) { putBoolean("pref_turbo_mode_enabled", value) }
        }
    }

    /** Settings read by the old exam pager. */
    object PushSettings
    {
        // @JvmStatic lets Java callers use PushSettings.isAnimationDisabled(ctx) without going
        // through INSTANCE; the default is false.
        @JvmStatic
        fun isAnimationDisabled(ctx: Context): Boolean =
            ctx.getPrefs().getBoolean("pref_disable_animation", false)
    }

    private fun initSettingsListeners()
    {
        binding.devSettings.setVisible(false)

        // The initial state is set before the listener is attached, so restoring it does not write
        // the turbo preference.
        binding.turboModeSwitch.isChecked = PreferenceStore.isTicketsLocked(requireContext())
        binding.turboModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceStore.setTurboModeEnabled(requireContext(), isChecked)
        }

        binding.helpButton.setOnClickListener { HelpLauncher.launch(requireActivity()) }

        // Автошкола: ввод ключа
        binding.autoshkolaKeyButton.setOnClickListener {
            // Prefilled with the saved key so the dialog edits the current value.
            val editText = EditText(requireActivity()).apply {
                hint = "ключ автошколы"
                setHintTextColor(getColor(R.color.secondaryTextColor, requireContext()))
                setTextColor(getColor(R.color.mainTextColor, requireContext()))
                setText(AutoshkolaKeyStore.getKey(requireContext()))
            }
            MaterialAlertDialogBuilder(requireActivity()).apply {
                setMessage("Введите ключ автошколы, например \"myschool\"")
                setTitle("Автошкола")
                setView(editText)
                // The raw text is saved and linked with no trimming or empty check, so an empty
                // field is passed on as an empty string.
                setPositiveButton("Применить") { dialog, _ ->
                    AutoshkolaKeyStore.saveKey(requireContext(), editText.text.toString())
                    AutoshkolaLinker.linkKey(requireContext(), editText.text.toString())
                    dialog.dismiss()
                }
                    .setNegativeButton("Отмена") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    private fun setupMediaDownload()
    {
        // Outside the full version nothing below runs: no observer, no listeners, and the media
        // views keep their layout visibility.
        if (!FeatureFlags.isFullVersion())
        {
            return
        }
        // The logs button is hidden, but its share handler is still attached.
        binding.getDownloaderLogsBtn.setVisible(false)
        binding.getDownloaderLogsBtn.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Downloader data")
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The same archive URI is set both as data and as EXTRA_STREAM; the authority string
            // must match the FileProvider declared for the app, or getUriForFile throws.
            shareIntent.setData(
                FileProvider.getUriForFile(
                    requireContext(), "org.fenromex.pdd.lite.provider",
                    FileStore.getDownloader(requireContext()).archive()
                )
            )
            shareIntent.putExtra(
                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    requireContext(), "org.fenromex.pdd.lite.provider",
                    FileStore.getDownloader(requireContext()).archive()
                )
            )
            activity?.startActivity(Intent.createChooser(shareIntent, "Share using"))
        }
        if (FeatureFlags.isFullVersion())
        {
            binding.mediaDownloadSettingTitle.setVisible(true)
            binding.mediaDownload.setVisible(true)
        }
        // Set before the listener at the bottom is attached, so restoring the saved state starts
        // or deletes nothing.
        binding.mediaDownloadSwitch.isChecked =
            FileStore.getDownloader(requireContext()).isMediaDownloadEnabled
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. For example,
        // progress 0 shows "~720mb", 37 shows "37%", and 100 clears the text and turns the button
        // into the delete-all action.
        FileStore.getDownloader(requireContext()).progress.observe(viewLifecycleOwner) { progress ->
            binding.mediaDownloadSwitch.text = when (progress)
            {
                // скачивание не начато — показываем примерный размер
                0 -> "~720mb"
                100 -> ""
                else -> "$progress%"
            }
            if (progress == 100)
            {
                // переключаем на кнопку «удалить все»
                markDownloadFinishLogged()
                binding.offlineDownloadButton.text = getString(R.string.offlineModeDeleteAll)
            } else
            {
                binding.offlineDownloadButton.text = getString(R.string.offlineModeDownloadAll)
            }
            // The thumb and track depend on whether progress is 100, so appearance is refreshed on
            // every update.
            updateSwitchAppearance(binding.mediaDownloadSwitch.isChecked)
        }
        binding.mediaDownloadSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateSwitchAppearance(isChecked)
            if (isChecked)
            {
                // A finished download needs no network, so completion bypasses the connectivity
                // check.
                if (ThemeUtils.isNetworkAvailable(requireContext()) || isDownloadComplete())
                {
                    // At least 900 MB free is required unless the download is complete; with 850
                    // MB free this branch is skipped and the error dialog below is shown.
                    if (ThemeUtils.storage.freeSpaceMb() >= 900L || isDownloadComplete())
                    {
                        // Only when nothing has been downloaded yet: the label shows "0%" at once
                        // and "1%" after 1.5 s if progress has not moved.
                        if (FileStore.getDownloader(requireContext()).progress.value == 0)
                        {
                            binding.mediaDownloadSwitch.text = "0%"
                            // если через 1,5 с прогресс всё ещё 0, показываем 1%
                            android.os.Handler().postDelayed({
                                // context is checked first because the fragment may be detached by
                                // then, and requireContext would throw.
                                if (context != null && FileStore.getDownloader(requireContext()).progress.value == 0)
                                {
                                    binding.mediaDownloadSwitch.text = "1%"
                                }
                            }, 1500)
                        }
                        AppAnalytics.logDownloadStarted()
                        FileStore.getDownloader(requireContext()).setMediaDownloadEnabled(isChecked)
                    } else
                    {
                        DialogHelper.showMessage(
                            activity as AppCompatActivity,
                            R.string.offlineModeDownloadSaveTitle,
                            R.string.offlineModeDownloadSave
                        )
                        // Unchecking here fires the checked-change listener again with false; the
                        // download is not enabled, so it returns without opening any dialog.
                        binding.mediaDownloadSwitch.isChecked = false
                        updateSwitchAppearance(false)
                        AppAnalytics.logError("Недостаточно памяти")
                    }
                } else
                {
                    DialogHelper.showMessage(
                        activity as AppCompatActivity,
                        R.string.offlineModeDownloadConnectionErrorTitle,
                        R.string.offlineModeDownloadConnectionError
                    )
                    // Same re-entry as the comment above describes: the false callback returns
                    // early because the download was never enabled.
                    binding.mediaDownloadSwitch.isChecked = false
                    updateSwitchAppearance(false)
                    AppAnalytics.logError("Нет соединения")
                }
            } else
            {
                // This guard stops the recursive false callbacks, caused by the code unchecking
                // the switch, from opening the delete dialog.
                if (!FileStore.getDownloader(requireContext()).isMediaDownloadEnabled)
                    return@setOnCheckedChangeListener
                // Disabled before the dialog opens; the cancel button and the dismiss listener
                // turn it back on.
                FileStore.getDownloader(requireContext()).setMediaDownloadEnabled(false)

                // Set by every button so the dismiss listener can tell a button press from a back
                // press or an outside tap.
                var dialogBtnClicked = false
                val d = MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog)
                    .setTitle(R.string.CommonAlert)
                    .setMessage(R.string.offlineModeDownloadDeleteConfirm)
                    .setPositiveButton(R.string.Yes) { _, _ ->
                        dialogBtnClicked = true
                        // The positive button deletes the files and leaves the download disabled.
                        FileStore.getDownloader(requireContext()).deleteAll()
                        AppAnalytics.logDownloadDeleted()
                    }
                // The keep option appears only for a partial download; it leaves the files in
                // place with the download disabled.
                if (!isDownloadComplete())
                {
                    d.setNeutralButton(R.string.offlineModeDownloadDeleteKeep) { _, _ ->
                        dialogBtnClicked = true
                    }
                }
                d.setNegativeButton(R.string.CommonCancel) { _, _ ->
                    dialogBtnClicked = true
                    // Setting isChecked to true runs the listener's checked branch again, which
                    // repeats the network and space checks and calls logDownloadStarted.
                    FileStore.getDownloader(requireContext()).setMediaDownloadEnabled(true)
                    binding.mediaDownloadSwitch.isChecked = true
                }
                    // The dismiss listener is set on the dialog returned by show; it runs after
                    // any button as well, hence the flag.
                    d.show()
                    .setOnDismissListener {
                        // закрыт без нажатия кнопки — возвращаем скачивание
                        if (dialogBtnClicked)
                            return@setOnDismissListener

                        // Dismissed without a button: same restore as cancel.
                        FileStore.getDownloader(requireContext()).setMediaDownloadEnabled(true)
                        binding.mediaDownloadSwitch.isChecked = true
                    }
            }
        }
    }

    /**
     * The !! throws if progress has no value yet, so callers need the LiveData to be set.
     */
    private fun isDownloadComplete(): Boolean =
        FileStore.getDownloader(requireContext()).progress.value!! == 100

    /**
     * A complete download swaps the thumb to the remove icon and the checked track to the error
     * color. For example, checked at 100 gives a lightError track and no material theme colors,
     * while checked at 40 gives a switchBlue track with material colors.
     */
    private fun updateSwitchAppearance(isChecked: Boolean)
    {
        binding.mediaDownloadSwitch.thumbDrawable = ContextCompat.getDrawable(
            requireContext(),
            if (isDownloadComplete()) R.drawable.media_download_remove_switch_icon else R.drawable.media_download_switch_icon
        )
        binding.mediaDownloadSwitch.isUseMaterialThemeColors = isChecked && !isDownloadComplete()
        binding.mediaDownloadSwitch.trackTintList = android.content.res.ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                getColor(R.color.lightGrey, requireActivity()),
                if (isDownloadComplete()) getColor(R.color.lightError, requireActivity())
                else getColor(R.color.switchBlue, requireActivity())
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {

        // The host must be a PreferencesForm, or this cast throws ClassCastException.
        val activity = this.activity as PreferencesForm
        setHasOptionsMenu(true)

        binding = PreferencesBinding.inflate(inflater)

        // The toolbar is found inside the freshly inflated binding, so this must come after
        // inflate; supportActionBar is non-null only after this call, which the !! below relies
        // on.
        activity.setSupportActionBar(binding.root.findViewById(R.id.mainToolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setHomeButtonEnabled(false)
        activity.supportActionBar!!.setTitle(
            activity.getString(R.string.settingsTitle)
        )

        // Without workshop features the description is hidden; otherwise the hint text inside it
        // becomes a link that opens the about page.
        if (!FeatureFlags.showWorkshopFeatures())
        {
            binding.ticketsDesc.hide()
        } else
        {
            val gibddTicketHint = getString(R.string.form_options_tickets_gibdd)
            val descriptionText = getString(
                R.string.officialTicketsDesc,
                gibddTicketHint,
                if (FeatureFlags.isFullVersion()) "" else "02.01.2020"
            )
            val clickListener = Runnable {
                openAboutGibdd(activity)
            }
            // LinkMovementMethod is required for the clickable span to receive taps.
            binding.ticketsDesc.text = TextLinks.makeLink(
                context, descriptionText,
                gibddTicketHint, clickListener
            )
            binding.ticketsDesc.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.appearanceButton.setOnClickListener {
            AppAnalytics.logAppearanceOpened()
            findNavController().navigate(
                PreferencesFragmentDirections.actionPreferencesFragmentToPreferencesAppearanceFragment()
            )
        }

        binding.ticketsButton.setOnClickListener {
            AppAnalytics.logTicketsOpened()
            findNavController().navigate(
                PreferencesFragmentDirections.actionPreferencesFragmentToPreferencesTicketsFragment()
            )
        }

        binding.notificationsButton.setOnClickListener {
            AppAnalytics.logNotificationsOpened()
            findNavController().navigate(
                PreferencesFragmentDirections.actionPreferencesFragmentToPreferencesNotificationsFragment()
            )
        }

        // The form captured here is the cast activity, passed so the dialog is built on it.
        binding.statResetButton.setOnClickListener { showStatResetDialog(activity) }

        initSettingsListeners()

        setupMediaDownload()

        return binding.root
    }

    /**
     * Asks for confirmation; only the positive button resets statistics and sets the pending flag
     * to true. The negative button and a cancel both set it to false.
     */
    private fun showStatResetDialog(form: PreferencesForm)
    {
        MaterialAlertDialogBuilder(form, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.stat_reset_warning_title))
            .setMessage(getString(R.string.stat_reset_warning))
            .setCancelable(true)
            .setPositiveButton(R.string.btn_yes) { _, _ ->
                PreferencesForm.resetStatistics(context)
                AppAnalytics.logStatReset()
                StatPrefs.setStatResetPending(true)
            }
            .setNegativeButton(R.string.btn_no) { dialog, _ ->
                StatPrefs.setStatResetPending(false)
                dialog.dismiss()
            }
            .setOnCancelListener {
                StatPrefs.setStatResetPending(false)
            }
            .create().show()
    }

    /**
     * Opens the page at ActivityAboutApp.officialSiteUrl with the localized title and an empty
     * last argument.
     */
    private fun openAboutGibdd(form: PreferencesForm)
    {
        BrowserHelper.openWebPage(
            form, ActivityAboutApp.officialSiteUrl,
            getString(R.string.AboutForm_Gibdd_Title), ""
        )
    }

    /**
     * Called on each progress update that reaches 100. Once the key exists, later calls log
     * nothing, even after reinstalling the view.
     */
    fun markDownloadFinishLogged()
    {
        // Завершение скачивания логируем только один раз.
        if (!requireContext().getPrefs().contains(downloadFinishLoggedKey))
        {
            AppAnalytics.logDownloadFinished()
            // A synchronous commit makes the flag durable before a repeated 100 update could log
            // again.
            requireContext().getPrefs().edit(commit = true) {
                putBoolean(downloadFinishLoggedKey, true)
            }
        }
    }
}
