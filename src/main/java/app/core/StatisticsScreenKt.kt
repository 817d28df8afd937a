/*
 * Builds a two-page statistics screen: a top bar with an action button and a tab row, above a
 * horizontal pager that shows a general section and a topics section. StatisticsScreen creates one
 * PagerState and shares it with the tab row and the pager. Tapping a tab scrolls the pager, and
 * swiping the pager moves the selected tab. Each page change logs an analytics event naming the
 * visible tab and the analyticsFrom source.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

@Composable
fun StatisticsScreen(info: StatisticsUiState, onBackClick: () -> Unit, analyticsFrom: String) {
	Column(
		modifier = Modifier.fillMaxSize(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The page count of 2 must match the two tabs, the two analytics names and the two pager
		// branches. A third page would index past allTabs, hit error() in the analytics effect and
		// draw nothing in the pager.
		val pagerState = rememberPagerState(pageCount = { 2 })
		
		StatsTopBar(info, pagerState, onBackClick)
		Content(info, pagerState, analyticsFrom)
	}
}

@Composable
private fun StatsTopBar(info: StatisticsUiState, state: PagerState, onBackClick: () -> Unit) {
	// The tabs are remembered once, so indexOf finds the same instances each recomposition.
	// scrollToPage suspends, so it runs in the composition's coroutine scope.
	TopBar(
		title = stringResource(AppStrings.g),
		actions = { BackButton(onClick = info.onStatsClearClick) },
		onClose = onBackClick,
		effectOnScroll = info.showTopBarShadow.collectAsStateWithLifecycle(),
		bottomContent = {
			val generalTabValue = TextResource.ResourceTextValue(AppStrings.e)
			val topicsTabValue = TextResource.ResourceTextValue(AppStrings.f)
			val allTabs = remember { listOf(ChooseTab(generalTabValue), ChooseTab(topicsTabValue)) }
			
			val scope = rememberCoroutineScope()
			val selectedTab = allTabs[state.currentPage]
			val onTabSelected: (ChooseTab) -> Unit = { selectedTab ->
				scope.launch { state.scrollToPage(allTabs.indexOf(selectedTab)) }
			}
			
			TabRow(
				tabs = allTabs,
				selectedTab = selectedTab,
				onTabSelected = onTabSelected,
				Modifier.align(Alignment.CenterHorizontally),
			)
		},
	)
}

@Composable
private fun Content(info: StatisticsUiState, pagerState: PagerState, analyticsFrom: String) {
	Column(
		modifier = Modifier.fillMaxHeight(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Keyed on currentPage, so the effect restarts on every page change; swiping from page 0
		// to 1 logs "topics".
		LaunchedEffect(pagerState.currentPage) {
			val tabName = when (val pageIndex = pagerState.currentPage) {
				0 -> "general"
				1 -> "topics"
				else -> error("Unknown page index $pageIndex")
			}
			Analytics.logStatisticsOpened(from = analyticsFrom, screenName = tabName)
		}
		
		HorizontalPager(
			state = pagerState,
			modifier = Modifier.fillMaxSize()
		) { page ->
			when (page) {
				0 -> GeneralSection(info.generalSectionInfo)
				1 -> ThemesSection(info.themesSectionInfo)
				else -> Unit
			}
		}
	}
}

/**
 * Its click handler comes from StatsTopBar as info.onStatsClearClick; closing the screen goes
 * through TopBar's onClose instead.
 */
@Composable
private fun BackButton(onClick: () -> Unit) {
	TopBarButton(onClick)
}


@Composable
private fun TopBarButton(onClick: () -> Unit) {
	// The end padding 0x010.dp is 16 dp.
	TextButton(
		onClick = onClick,
		modifier = Modifier.padding(end = 0x010.dp),
	) { Text(stringResource(AppStrings.F)) }
}
