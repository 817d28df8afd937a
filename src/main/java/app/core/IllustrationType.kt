/*
 * Two stateless cases; a when expression over the sealed interface must handle both.
 */
package app.core

/**
 * How the result header is laid out: the cat (text above a screen-sized image) or a plain image
 * above the text.
 */
sealed interface IllustrationType {
    data object CatType : IllustrationType
    data object ImageType : IllustrationType
}
