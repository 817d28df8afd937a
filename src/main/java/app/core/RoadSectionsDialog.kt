/*
 * Shows a modal bottom sheet with a title, one informational row and an action button, its
 * visibility driven by the visible state flow of RoadSectionsDialogInfo. The collected value sets
 * the starting sheet state and, through LaunchedEffect, shows or hides the sheet on each change.
 * Back presses while visible and sheet dismissal both call info.onDismiss, while the button calls
 * info.onExploreClick.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws the icon, tint and title of a ButtonInfo as a shadowed card row with rounded corners.
 */
@Composable
private fun InfoButton(
    info: ButtonInfo,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cardShadow(
                shape = RoundedCornerShape(20.dp),
            )
            .background(if (isSystemInDarkTheme()) ThemeColors.shadowColorDark else getMainBG(MaterialTheme.colors))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon sits in a circle filled with the alternative background, with 10 dp of padding
        // inside it.
        Icon(
            painter = painterResource(info.iconRes),
            contentDescription = null,
            tint = info.iconColor.toColor(),
            modifier = Modifier
                .background(
                    color = getAlternativeBG(MaterialTheme.colors),
                    shape = CircleShape
                )
                .padding(10.dp)
        )

        Spacer(Modifier.width(12.dp))

        Text(
            text = info.title.resolve(),
            color = MaterialTheme.colors.onSurface,
            style = AppTypography.subtitleMedium(MaterialTheme.typography)
        )
    }
}

@Composable
fun RoadSectionsDialog(info: RoadSectionsDialogInfo) {
    val visible by info.visible.collectAsStateWithLifecycle()
    // Starting from the current flow value lets a sheet that should already be visible appear
    // expanded on first composition; skipHalfExpanded makes show go straight to Expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = if (visible) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // Keyed on visible, so each change cancels a running show or hide and starts the one for the
    // new value.
    LaunchedEffect(visible) {
        if (visible) sheetState.show() else sheetState.hide()
    }

    // The back handler is registered only while the sheet is visible, so at other times back
    // presses reach other handlers.
    if (sheetState.isVisible) {
        BackHandler(onBack = info.onDismiss)
    }
    // Content is stacked as title, 16 dp gap, the info row, 28 dp gap, a full-width action button,
    // then 16 dp of bottom space.
    RoundedBottomSheetLayout(
        sheetState = sheetState,
        onDismiss = info.onDismiss,
        content = {
            Text(
                text = stringResource(ActionIcons.sectionsTitle),
                color = getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.titleLarge(MaterialTheme.typography),
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(16.dp))
            InfoButton(
                info = ButtonInfo(
                    title = TextResource.ResourceTextValue(ActionIcons.infoText),
                    iconRes = DrawableIds.infoIcon,
                    iconColor = UiColor.BrandColorPrimary,
                    onClick = {},
                )
            )
            Spacer(Modifier.height(28.dp))

            AccentPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(ActionIcons.sectionsAction),
                onClick = {
                    info.onExploreClick()
                },
            )

            Spacer(Modifier.height(16.dp))
        }
    )
}
