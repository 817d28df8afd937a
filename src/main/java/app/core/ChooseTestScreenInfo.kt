/*
 * Builds the starting state for a test-choosing screen: three tabs titled from string ids, the tab
 * shown first, an observable shadow flag set to false, and default tickets, themes and modes
 * sections. createInfo takes the initial tab from the shared tab list by index.
 */
package app.core

data class ChooseTestScreenInfo(
    val tabs: List<ChooseTab>,
    val initialTab: ChooseTab,
    val showTabBarShadow: MutableState2<Boolean>,
    val ticketsSectionInfo: TicketsInfo,
    val themesSectionInfo: ThemesSectionInfo2,
    val modesSectionInfo: ModesSectionInfo,
) {
    companion object {
        /**
         * Shared by every createInfo result, so initialTab is the same object as one of the tabs.
         */
        internal val DEFAULT_TABS = listOf(
            ChooseTab(TextResource.ResourceTextValue(StringIds.firstTabTitle)),
            ChooseTab(TextResource.ResourceTextValue(StringIds.secondTabTitle)),
            ChooseTab(TextResource.ResourceTextValue(StringIds.thirdTabTitle)),
        )

        /**
         * selectedTabIndex must be 0, 1 or 2; for example, 3 throws IndexOutOfBoundsException from
         * the list lookup.
         */
        fun createInfo(selectedTabIndex: Int = 0): ChooseTestScreenInfo {
            return ChooseTestScreenInfo(
                tabs = DEFAULT_TABS,
                initialTab = DEFAULT_TABS[selectedTabIndex],
                showTabBarShadow = StateFactory.factoryState(false),
                ticketsSectionInfo = TicketsInfo.create(),
                themesSectionInfo = ThemesSectionInfo2.getDefaultSection(),
                modesSectionInfo = ModesSectionInfo.defaultInfo
            )
        }
    }
}
