/*
 * Builds a Jetpack Compose screen for picking a state from a BadgeConfig: a header, a search
 * field, a filterable list of states, a continue button pinned to the bottom and two dialogs. The
 * screen reads all of its data and callbacks from BadgeConfig and StateItemInfo, collecting their
 * flows with collectAsStateWithLifecycle, so nothing here holds state of its own beyond the list
 * scroll position. Scrolling is reported back out: LazyListStateListener sends
 * onDialogVisibilityChange a flag for whether the list is past its first item. ChooseStateScreen
 * takes a dialogVisible flag that hides the top bar, changes the list insets and is passed on to
 * onContinueClick.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.text.trim
import kotlin.text.startsWith

object AppComposables {
    /**
     * Stacks the title and description string resources with an 8dp gap; the caller's modifier
     * goes on the Column, which is how Content gives it horizontal padding.
     */
    @Composable
    fun Title(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(StateStrings.chooseStateTitle),
                style = AppTypography.titleLarge(MaterialTheme.typography),
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StateStrings.chooseStateDescription),
                style = AppTypography.bodyMedium(MaterialTheme.typography),
                color = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
            )
        }
    }

    /**
     * Both the system back gesture and the top bar's close action call onBackClick. The two
     * dialogs are declared after the Column, so they are not laid out inside the list's column.
     */
    @Composable
    fun ChooseStateScreen(
        info: BadgeConfig,
        dialogVisible: Boolean,
        onBackClick: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // BackHandler takes over system back only while this composable is in composition.
        BackHandler(onBack = onBackClick)
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With dialogVisible true the top bar is left out, and Content then pads for the top
            // safe-drawing inset itself.
            if (!dialogVisible) {
                TopBar(
                    title = "State",
                    onClose = onBackClick,
                    effectOnScroll = info.pendingDialogState
                )
            }
            Content(info = info, dialogVisible = dialogVisible)
        }
        // Each dialog flow starts as false, so neither dialog shows before its flow first emits.
        val stateNotReadyDialogVisible by info.stateNotReadyDialogVisible.collectAsStateWithLifecycle(initialValue = false)
        StateNotReadyDialog(
            visible = stateNotReadyDialogVisible,
            onDismissRequest = info.onStateNotReadyDialogDismissRequest
        )
        val changeStateWillResetStatsDialogVisible by info.changeStateWillResetStatsDialogVisible.collectAsStateWithLifecycle(initialValue = false)
        ChangeStateWillResetStatsDialog(
            onStartClick = info.onChangeStateWillResetStatsDialogContinueClick,
            visible = changeStateWillResetStatsDialogVisible,
            onDismissRequest = info.onChangeStateWillResetStatsDialogDismissRequest
        )

    }

    /**
     * A Box lets the continue button overlay the bottom of the list rather than sit below it.
     */
    @Composable
    fun Content(
        info: BadgeConfig,
        dialogVisible: Boolean
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Extra bottom inset keeps the last items clear of the floating button
            val contentPadding = if (dialogVisible) {
                // With no top bar above it the list needs every safe-drawing side, top included;
                // otherwise only bottom and horizontal insets are used. In both cases 96dp is
                // added to the bottom, so a 24dp navigation bar gives 120dp of bottom padding.
                WindowInsets
                    .safeDrawing
                    .add(WindowInsets(bottom = 96.dp))
                    .asPaddingValues()
            } else WindowInsets
                .safeDrawing
                .only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal)
                .add(WindowInsets(bottom = 96.dp))
                .asPaddingValues()
            // The list state is remembered across recompositions and shared with the listener,
            // which watches its first visible index.
            val lazyListState = rememberLazyListState()
            LazyListStateListener(lazyListState = lazyListState, info = info)
            // The query starts empty, so before the flow emits the title is shown and the
            // available-only list is used.
            val searchText by info.searchText.collectAsStateWithLifecycle(initialValue = "")
            LazyColumn(
                state = lazyListState,
                contentPadding = contentPadding
            ) {
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
                item {
                    // The title is hidden while a search query is entered
                    AnimatedVisibility(
                        visible = searchText.isEmpty(),
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut() + shrinkVertically()
                    ) {
                        Title(modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                    SearchField(text = searchText, onTextChange = info.onSearchTextChange)
                    Spacer(modifier = Modifier.height(16.dp))
                }
                // An empty query lists only states whose available flag is true. A non-empty query
                // is trimmed and matched case-insensitively as a prefix of each name across all
                // states, so " ne " becomes "ne" and matches "Nevada" and "New York". Filtering
                // runs again on every recomposition of the list content.
                if (searchText.isEmpty()) {
                    items(
                        items = info.states.filter { it.available }
                    ) { state ->
                        StateItem(item = state)
                    }
                } else {
                    items(
                        items = info.states.filter { it.name.startsWith(searchText.trim(), ignoreCase = true) }
                    ) { state ->
                        StateItem(item = state)
                    }
                }
            }
            // The enabled flow starts as null, and the elvis fallback below turns null into a
            // disabled button.
            val continueButtonEnabled by info.continueButtonEnabled.collectAsStateWithLifecycle(initialValue = null)
            // The click passes the current dialogVisible value to onContinueClick.
            // safeDrawingPadding comes before the 20dp bottom padding, so the button sits 20dp
            // above the system bars rather than 20dp from the screen edge.
            AccentPrimaryButton(
                text = stringResource(UiStrings.continueButton),
                onClick = { info.onContinueClick.invoke(dialogVisible) },
                modifier = Modifier.Companion
                    .align(Alignment.BottomCenter)
                    .safeDrawingPadding()
                    .padding(bottom = 20.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                enabled = continueButtonEnabled ?: false
            )
        }
    }

    // Reports whether the list is scrolled past its first item
    @Composable
    fun LazyListStateListener(
        lazyListState: LazyListState,
        info: BadgeConfig
    ) {
            // derivedStateOf turns each scroll change into a single boolean, so readers recompose
            // only when it flips between false and true, not on every scrolled pixel.
            val scrolled by remember { derivedStateOf { lazyListState.firstVisibleItemIndex > 0 } }
            // The effect restarts whenever scrolled changes, so the callback fires once on first
            // composition, with false at the top of the list, and once per flip after that.
            LaunchedEffect(scrolled) {
                info.onDialogVisibilityChange.invoke(
                    scrolled
                )
            }
    }

    /**
     * A single-line text field whose keyboard Done action hides the soft keyboard; the controller
     * can be null, hence the safe call.
     */
    @Composable
    fun SearchField(
        text: String, onTextChange: (String) -> Unit
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current

        // The decoration draws the rounded background, where RoundedCornerShape(50) means 50
        // percent and so gives fully round ends. The first 16dp padding sits outside the
        // background as a margin, and the padding after it is inner spacing around the icon and
        // text.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            textStyle = AppTypography.bodyLarge(MaterialTheme.typography).copy(
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            singleLine = true,
            cursorBrush = SolidColor(ThemeColors.getNeutralPrimary(MaterialTheme.colors)),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.Companion
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .background(
                            color = ThemeColors.getAlternativeBG(MaterialTheme.colors),
                            shape = RoundedCornerShape(50)
                        )
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Search,
                        contentDescription = null,
                        tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
                    )

                    Spacer(modifier = Modifier.Companion.width(8.dp))

                    Box(contentAlignment = Alignment.Companion.CenterStart) {
                        // The placeholder shows only while the text is empty and sits in the same
                        // Box as the input, so it is drawn under the cursor position.
                        if (text.isEmpty()) {
                            Text(
                                text = stringResource(StateStrings.searchPlaceholder),
                                style = AppTypography.bodyLarge(MaterialTheme.typography),
                                color = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
                            )
                        }
                        // innerTextField is the field's real editable text; the decoration box has
                        // to call it for the field to show and take input.
                        innerTextField()
                    }
                }
            })
    }

    /**
     * Each item collects its own selected flow, which starts false. Selected rows take the clip
     * branch and unselected rows the cardShadow branch of conditional. Unselected rows pick their
     * background by the system dark theme setting rather than by MaterialTheme. clickable comes
     * before the inner padding, so the whole pill responds to taps.
     */
    @Composable
    fun StateItem(
        item: StateItemInfo
    ) {
        val selected by item.selected.collectAsStateWithLifecycle(initialValue = false)
        Row(
            modifier = Modifier.Companion
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth()
                .conditional(selected) {
                    clip(RoundedCornerShape(50))
                }
                .conditional(!selected) {
                    cardShadow(
                        shape = RoundedCornerShape(50)
                    )
                }
                .background(
                    color = if (selected) {
                        ThemeColors.getAlternativeBG(MaterialTheme.colors)
                    } else {
                        if (isSystemInDarkTheme()) {
                            ThemeColors.getSurfaceLight()
                        } else {
                            ThemeColors.getSuccessMuted(MaterialTheme.colors)
                        }
                    }
                )
                .clickable(onClick = item.onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            AnimatedVisibility(visible = selected) {
                Spacer(modifier = Modifier.size(width = 0.dp, height = 0.dp))
            }
            // The row shows the state's name in the primary neutral color whether or not it is
            // selected.
            Text(
                text = item.name,
                style = AppTypography.bodyMedium(MaterialTheme.typography),
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
            )
        }
    }
}
