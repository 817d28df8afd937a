/*
 * Shows a full-screen date chooser: a clock graphic, a title, a platform DatePicker and a continue
 * button, with a close icon drawn over the top-left corner. The selected date comes from
 * info.dateFlow() and is pushed into the Android view. Each pick goes back out through the
 * callback returned by info.onDateChanged(), so the state holder owns the date and the view only
 * mirrors it.
 */
package app.core

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@Composable
internal fun ChooseDateScreen(info: ChooseDateState, onCloseClick: () -> Unit, values: PaddingValues = PaddingValues(0.dp)) {
    // The system back gesture runs the same close callback as the icon button, so both exits
    // behave alike.
    BackHandler(onBack = onCloseClick)

    Box(
            Modifier.fillMaxSize().padding(values).safeDrawingPadding(), contentAlignment = Alignment.TopStart
    ) {
        // Content emits both a Column and an IconButton into this Box, so the button is drawn
        // after the column, above it, at the top-start corner.
        Content(info, onCloseClick)
    }
}

@Composable
private fun Content(
        info: ChooseDateState, onCloseClick: () -> Unit
) {
    Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(44.dp))
        Box(contentAlignment = Alignment.Center) {
            // The tinted icon is stacked under the clock image, and in dark theme it uses a fixed
            // color instead of the brand color.
            Icon(painterResource(IconRes.clockTintIcon), null, tint = if (isSystemInDarkTheme()) Color(0xFF3F2A58) else ThemeColors.getBrandColorPrimary(MaterialTheme.colors))
            Image(painterResource(IconRes.clockImage), "clock")
        }
        Spacer(Modifier.height(20.dp))
        Title()
        Spacer(Modifier.height(32.dp))
        // Until the flow emits, the picker shows now plus one day, which is the same instant the
        // picker uses as its minimum.
        val date = info.dateFlow().collectAsStateWithLifecycle(Date().addDuration(TimeUnit.DAYS, 1)).value
        DatePicker(date, info.onDateChanged())
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.height(24.dp))
        AccentPrimaryButton(
                stringResource(AgendaStrings.continueLabel), info.onContinueClick(), Modifier.padding(
                horizontal = 16.dp
        ).fillMaxWidth().testTag("continueButton")
        )
        Spacer(Modifier.height(20.dp))
    }

    IconButton(onCloseClick, Modifier.padding(start = 4.dp)) {
        ResourceHolder.CloseIconLambda.renderCloseIcon()
    }
}

@Composable
private fun DatePicker(date: Date?, onDateChanged: (Date) -> Unit) {
    Box(Modifier.fillMaxWidth()) {
        // The factory builds the view once, and update runs again on each recomposition. So the
        // range, the shown date and the listener are re-applied whenever date or the callback
        // changes.
        AndroidView(factory = {
            createDatePicker(date, onDateChanged, it)

        }, update = {
            updateDatePicker(date, onDateChanged, it)

        }, modifier = Modifier.padding(
                horizontal = 16.dp
        ).align(Alignment.Center).testTag("datePicker")
        )
    }
}

private fun createDatePicker(
        date: Date?, onDateChanged: (Date) -> Unit, ctx: Context
) = DatePicker(ContextThemeWrapper(ctx, Themes.datePickerTheme), null, 0).apply {
    tag = "datePicker"
    layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
    setScale(1.15f)
    // When date is null the picker keeps its defaults, with no range and no listener attached.
    if (date != null) {
        // Selectable range: from tomorrow up to 730 days ahead
        minDate = Date().addDuration(TimeUnit.DAYS, 1).time
        maxDate = Date().addDuration(TimeUnit.DAYS, 730).time
        init(
                date.getCalendarField(Calendar.YEAR),
                date.getCalendarField(Calendar.MONTH),
                date.getCalendarField(Calendar.DAY_OF_MONTH)
        ) { _, year: Int, month: Int, day: Int ->
            val calendar = Calendar.getInstance()
            // Calendar.getInstance() starts at the current moment, and set(year, month, day) keeps
            // its hour, minute and second, so the emitted Date carries the time of day of the
            // pick.
            calendar.set(year, month, day)
            onDateChanged(calendar.time)
        }
    }
}

private fun updateDatePicker(
        date: Date?, onDateChanged: (Date) -> Unit, view: DatePicker
) {
    if (date != null) {
        // The bounds are recomputed from the current clock on each update, so if the screen stays
        // open past midnight the allowed range moves forward by a day.
        view.minDate = Date().addDuration(TimeUnit.DAYS, 1).time
        view.maxDate = Date().addDuration(TimeUnit.DAYS, 730).time
        // init re-registers the listener, so the latest onDateChanged lambda replaces any earlier
        // one, and the shown date snaps to the value coming from the flow.
        view.init(
                date.getCalendarField(Calendar.YEAR),
                date.getCalendarField(Calendar.MONTH),
                date.getCalendarField(Calendar.DAY_OF_MONTH)
        ) { _, year: Int, month: Int, day: Int ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            onDateChanged(calendar.time)
        }
    }
}

@Composable
private fun Title() {
    // The title is centered with 32dp of side padding and uses the neutral primary color with the
    // headline-small style.
    Text(
            text = stringResource(AgendaStrings.titleLabel), modifier = Modifier.padding(
            horizontal = 32.dp
    ), color = ThemeColors.getNeutralPrimary(MaterialTheme.colors), textAlign = TextAlign.Center, style = AppTypography.headlineSmall(
            MaterialTheme.typography
    )
    )
}
