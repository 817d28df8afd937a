package app.core

data class StripeSectionInfo(
    val items: List<StripeItem>
) {
    companion object {
        /**
         * Six sample items pairing each state (true, false, null) with enable true for ids 1 to 3
         * and enable false for ids 4 to 6, covering every combination.
         */
        val DEFAULT = StripeSectionInfo(
            items = listOf(
                StripeItem(
                    id = 1,
                    state = true.toOption(),
                    enable = true.toOption()
                ) { },
                StripeItem(
                    id = 2,
                    state = false.toOption(),
                    enable = true.toOption()
                ) { },
                StripeItem(
                    id = 3,
                    state = null.toOption(),
                    enable = true.toOption()
                ) { },
                StripeItem(
                    id = 4,
                    state = true.toOption(),
                    enable = false.toOption()
                ) { },
                StripeItem(
                    id = 5,
                    state = false.toOption(),
                    enable = false.toOption()
                ) { },
                StripeItem(
                    id = 6,
                    state = null.toOption(),
                    enable = false.toOption()
                ) { }
            )
        )
    }
}
