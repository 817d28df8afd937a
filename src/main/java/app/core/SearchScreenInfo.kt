/*
 * Holds optional enemy data for the search screen; EMPTY carries none.
 */
package app.core

public data class SearchScreenInfo(
    val enemyInfo: EnemyInfo?
) {
    public companion object {
        public val EMPTY: SearchScreenInfo = SearchScreenInfo(null)
    }
}
