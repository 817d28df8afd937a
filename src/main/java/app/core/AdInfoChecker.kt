/*
 * Exposes checkAdInfo as a JVM-static method taking a nullable dd and LevelPlay ad info.
 */
package app.core

import com.ironsource.dd
import com.unity3d.mediation.LevelPlayAdInfo

object AdInfoChecker {

    @JvmStatic
    fun checkAdInfo(ad: dd?, adInfo: LevelPlayAdInfo) {
    }
}
