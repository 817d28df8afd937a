/*
 * Builds an edit-profile screen in Jetpack Compose: a nickname text field, a wrapping grid of
 * selectable avatars, and a save button pinned to the bottom. EditProfileScreen collects uiState
 * from EditProfileInfo and passes the same NicknameUiState to both NicknameField and SaveButton,
 * so the field and the button always redraw from one shared state. Text edits and save clicks are
 * forwarded only through callbacks on the editing and error states. Each avatar tile collects its
 * own selected flow and calls its own onClick, so the selection is held by the AvatarPickerState
 * objects, not by this screen. Once the state becomes NicknameSuccessState, the screen waits 500
 * ms and then calls onBackClick.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay

@Composable
fun Avatar(picker: AvatarPickerState) {
    // The initial false draws the tile as unselected until its flow emits, and collection pauses
    // while the lifecycle is below STARTED.
    val isSelected by picker.selected.collectAsStateWithLifecycle(false)
    // Padding comes before size, so the coloured area is 104 dp, and the 84 dp image centred
    // inside it leaves a 10 dp band on each side, which is where the selected brand colour shows
    // as a frame.
    Box(
        modifier = Modifier
            .padding(4.dp)
            .size(104.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (isSelected) {
                    ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
                } else {
                    ThemeColors.getAlternativeBG(MaterialTheme.colors)
                }
            )
            .clickable(onClick = picker.onClick),
        contentAlignment = Alignment.Center
    ) {
        // isSelected is also passed to toRes, so the drawable is chosen from the same flag as the
        // background; contentDescription is null, so screen readers skip the image.
        Image(
            painter = painterResource(picker.avatar.toRes(isSelected)),
            contentDescription = null,
            modifier = Modifier.size(84.dp)
        )
    }
}

@Composable
fun AvatarItem(picker: AvatarPickerState) {
    Avatar(picker = picker)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AvatarSelector(avatars: List<AvatarPickerState>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(EditProfileStrings.avatarSectionTitle),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleLarge(MaterialTheme.typography),
            modifier = Modifier
                .padding(start = 16.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // FlowRow wraps the tiles onto new rows when the width runs out; its 12 dp side padding
        // plus each tile's 4 dp padding puts the tiles 16 dp from the edge, lining them up with
        // the title's 16 dp start padding.
        FlowRow(modifier = Modifier.padding(horizontal = 12.dp)) {
            // With an empty list, only the title and the spacer are shown.
            avatars.forEach { AvatarItem(it) }
        }
    }
}

@Composable
fun EditProfileScreen(info: EditProfileInfo, onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // Without an initial value this overload reads a StateFlow's current value, so the first frame
    // already has a real state.
    val uiState by info.uiState.collectAsStateWithLifecycle()
    // Leave the screen shortly after the nickname was saved
    LaunchedEffect(uiState) {
        // The effect is keyed on uiState, so any state change cancels a pending delay; if the
        // state leaves success within the 500 ms, onBackClick is not called.
        if(uiState is NicknameUiState.NicknameSuccessState){
            delay(500)
            onBackClick()
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(EditProfileStrings.editProfileTitle), onClose = onBackClick)
        // Only the horizontal and bottom sides are applied, because the top bar above this Box
        // already takes the top of the screen.
        val saveAreaPaddingValues = WindowInsets.safeDrawing
            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            .asPaddingValues()
        // The Box stacks the scrolling content and the save button; the button column comes
        // second, so it is drawn on top of the content.
        Box(
            modifier = Modifier.fillMaxSize().padding(saveAreaPaddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                NicknameField(uiState)
                Spacer(modifier = Modifier.height(20.dp))
                AvatarSelector(info.avatars)
                // This 100 dp gap lets the last row of avatars scroll up from under the button
                // that overlays the bottom of the Box.
                Spacer(modifier = Modifier.height(100.dp))
            }
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SaveButton(uiState)
                Spacer(modifier = Modifier.height(20.dp).imePadding())
            }
        }
    }
}

@Composable
fun NicknameField(
    state: NicknameUiState
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(EditProfileStrings.nicknameTitle),
            color = ThemeColors.getNeutralPrimary(
                MaterialTheme.colors
            ),
            style = AppTypography.titleLarge(MaterialTheme.typography),
            modifier = Modifier
                .padding(start = 16.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The value always comes from state, so input in the saving or success state is dropped:
        // onValueChange forwards nothing and the field keeps showing state.nickname.
        BasicTextField(
            value = state.nickname,
            onValueChange = {
                if (state is NicknameUiState.NicknameEditingState) {
                    state.onEdit(it)
                } else if (state is NicknameUiState.NicknameErrorState) {
                    state.onEdit(it)
                }
            },
            textStyle = AppTypography.bodyLarge(MaterialTheme.typography).copy(
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .background(
                            if (state is NicknameUiState.NicknameErrorState) {
                                ThemeColors.getErrorMuted(MaterialTheme.colors)
                            } else {
                                ThemeColors.getAlternativeBG(MaterialTheme.colors)
                            },
                            RoundedCornerShape(24.dp)
                        )
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart

                ) {
                    // The hint is drawn before innerTextField in the same Box, so it sits under
                    // the cursor and vanishes once state.nickname is non-empty.
                    if (state.nickname.isEmpty()) {
                        Text(
                            text = stringResource(EditProfileStrings.nicknameHint),
                            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                            style = AppTypography.bodyLarge(MaterialTheme.typography)
                        )
                    }
                    innerTextField()
                }
            }
        )
        // The error message appears only in the error state and is indented 18 dp, 2 dp more than
        // the field's 16 dp.
        if(state is NicknameUiState.NicknameErrorState){
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = state.error.asString(),
                color = MaterialTheme.colors.error,
                style = AppTypography.bodySmall(MaterialTheme.typography),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp)
            )
        }
    }
}

@Composable
fun SaveButton(
    state: NicknameUiState,
    modifier: Modifier = Modifier,
) {
    // This when has no else, so it compiles only while these four cases cover NicknameUiState;
    // adding a new subtype forces a choice of title here.
    val titleResource = when (state) {
        is NicknameUiState.NicknameSuccessState -> EditProfileStrings.saved
        is NicknameUiState.NicknameSavingState -> EditProfileStrings.saving
        is NicknameUiState.NicknameErrorState,
        is NicknameUiState.NicknameEditingState -> UiStrings.save
    }
    // enabled is true for the same two states whose onSaveClick the click handler calls, so a
    // click in the saving or success state does nothing, and the button is disabled there anyway.
    val enabled = state is NicknameUiState.NicknameEditingState || state is NicknameUiState.NicknameErrorState
    AccentPrimaryButton(
        onClick = {
            if (state is NicknameUiState.NicknameEditingState) {
                state.onSaveClick()
            } else if (state is NicknameUiState.NicknameErrorState) {
                state.onSaveClick()
            }
        },
        text = stringResource(titleResource),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        enabled = enabled
    )
}
