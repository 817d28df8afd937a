/*
 * Null-or-empty checks and Russian plural selection, static for Java callers.
 */
package app.core

/** Text helpers of the older screens. */
object StringUtils {
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /**
     * The plural form for [count] out of [forms] (one, few, many; Russian rules): 1, 21 -> one;
     * 2-4, 22-24 -> few; 0, 5-20, 25-30 -> many.
     */
    @JvmStatic
    fun getPlural(count: Int, forms: Array<String>): String {
        // Kotlin's % keeps the sign, so -1 gives n = -1, matching no branch but the last, which
        // picks many. forms needs at least three entries.
        val n = count % 100
        return when {
            // 11–14 are checked first, so 111 gives n = 11 and takes many rather than one.
            n in 11..14 -> forms[2]
            n % 10 == 1 -> forms[0]
            n % 10 in 2..4 -> forms[1]
            else -> forms[2]
        }
    }
}
