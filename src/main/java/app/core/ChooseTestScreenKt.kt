/*
 * Builds a test-selection screen with a top bar, a tab row and a three-page horizontal pager.
 * ChooseTestScreen creates one PagerState and passes it to both the tab row and the pager. Tapping
 * a tab launches a coroutine that scrolls the pager to that tab's index in info.tabs. Each change
 * of the current page logs analytics for the visible section. The page count is fixed at three, so
 * the page order in info.tabs, the analytics names and the pager content must line up.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChooseTestScreen(
    info: ChooseTestScreenInfo,
    onBackClick: () -> Unit,
    onStatsClick: () -> Unit,
    onNavigationClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier
            .testTag("chooseTestScreen")
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The starting page is the position of initialTab in info.tabs, and indexOf gives -1 if it
        // is absent. The page count is always 3, whatever the size of info.tabs.
        val state = rememberPagerState(info.tabs.indexOf(info.initialTab)) { 3 }
        TopBarWithTabBar(onNavigationClick, onStatsClick, onBackClick, info, state)
        Content(
            info,
            state,
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.getMainBG(MaterialTheme.colors))
        )
    }
}

@Composable
fun Content(
    info: ChooseTestScreenInfo,
    state: PagerState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on currentPage, so the effect runs on first composition and again on each page
        // change. For example, swiping from page 0 to 1 logs "topics" once.
        LaunchedEffect(state.currentPage) {
            val screenName = when (state.currentPage) {
                0 -> "questions"
                1 -> "topics"
                2 -> "exam"
                else -> throw IllegalStateException("Unknown tab index")
            }
            Analytics.logLearningOpened(screenName)
            Analytics.trackScreen(screenName)
        }

        // Pages 0, 1 and 2 map to sections in the same order as the analytics names above. Any
        // other index would render nothing.
        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            state = state,
        ) { page ->
            when (page) {
                0 -> TicketsSection(info.ticketsSectionInfo)
                1 -> ThemesSection(info.themesSectionInfo)
                2 -> ModesSection(info.modesSectionInfo)
            }
        }
    }
}

@Composable
fun TopBarWithTabBar(
    onNavigationClick: (() -> Unit)?,
    onStatsClick: () -> Unit,
    onBackClick: () -> Unit,
    info: ChooseTestScreenInfo,
    state: PagerState
) {
    // showTabBarShadow is collected with lifecycle awareness, so updates reach the top bar only
    // while the lifecycle is at least started.
    TopBar(
        title = stringResource(StringIds.chooseTestTitle),
        actions = {
            if (onNavigationClick != null) {
                // The extra navigation button appears only when a callback is supplied, and it
                // reuses the back icon.
                IconButton(
                    onClick = onNavigationClick,
                    content = AppIcons.topBarIcons.backIcon()
                )
            }
            IconButton(onClick = onStatsClick, content = AppIcons.topBarIcons.statsIcon())
        },
        backgroundColor = ThemeColors.getMainBG(MaterialTheme.colors),
        onClose = onBackClick,
        effectOnScroll = info.showTabBarShadow.collectAsStateWithLifecycle()
    ) {
        val scope = rememberCoroutineScope()
        // The lambda is remembered against scope, state and info, so the same instance is reused
        // until one of them changes.
        val onTabClick: (ChooseTab) -> Unit = remember(scope, state, info) {
            { selectedTab ->
                scope.launch {
                    val index = info.tabs.indexOf(selectedTab)
                    // scrollToPage is a suspend function that jumps without animation, which is
                    // why it runs inside scope.launch.
                    state.scrollToPage(index)
                }
            }
        }

        // The selected tab comes from the pager's current page, so swipes and taps stay in sync.
        // This indexing needs info.tabs to hold at least three entries.
        TabRow(
            info.tabs,
            info.tabs[state.currentPage],
            onTabClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterHorizontally)
        )
    }
}
