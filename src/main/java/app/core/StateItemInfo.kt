package app.core

data class StateItemInfo(
    val selected: BooleanFlow,
    val name: String,
    val onClick : () -> Unit,
    val available: Boolean,
) {

    /**
     * Both entries start unselected, only Alabama is available, and both click handlers do
     * nothing.
     */
    companion object {
        val ALABAMA = StateItemInfo(
            ClipFactory.createFlow(false),
            "Alabama",
            ::alabamaClick,
            true
        )

        val ALASKA = StateItemInfo(
            ClipFactory.createFlow(false),
            "Alaska",
            ::alaskaClick,
            false
        )

        private fun alabamaClick() {}
        private fun alaskaClick() {}
    }

}
