/*
 * Pairs a main text with a ResultHeaderModel and offers two preset pairs that share the same
 * literal text and differ only in their header images and illustration type.
 */
package app.core

public data class IllustrationWithTextSectionInfo(
    val mainText: TextResource,
    val image: ResultHeaderModel,
) {
    public companion object {
        public val defaultSuccess: IllustrationWithTextSectionInfo =
            IllustrationWithTextSectionInfo(
                TextResource.LiteralText("Great Job!\nTest completed!"),
                ResultHeaderModel(
                    IconRes.img_test_completed,
                    IconRes.img_test_completed,
                    IllustrationType.ImageType,
                ),
            )

        /**
         * Unlike defaultSuccess, which passes the same image twice, this preset gives the header
         * two different images and the CatType illustration.
         */
        public val alternateSuccess: IllustrationWithTextSectionInfo =
            IllustrationWithTextSectionInfo(
                TextResource.LiteralText("Great Job!\nTest completed!"),
                ResultHeaderModel(
                    IconRes.img_test_completed_first,
                    IconRes.img_test_completed_second,
                    IllustrationType.CatType,
                ),
            )
    }
}
