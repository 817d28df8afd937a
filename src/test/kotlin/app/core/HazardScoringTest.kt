/*
 * Fixes how a tap time maps to points in a hazard clip, and where the exam pass mark lies. Only
 * HazardRepository's scoring path is real. Its other dependencies are proxies that throw on any
 * call, so the test also proves that scoring touches none of them.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Scoring of a tap in a hazard clip and the exam verdict.
 */
@RunWith(AndroidJUnit4::class)
class HazardScoringTest {
    /** A window from 10 s to 20 s split into five parts scored 5 down to 1, as ClipRepository builds it. */
    private val clip = Clip(
        id = 1,
        preview = ClipPreviews.clipPreview1,
        fileName = "clip_1.mp4",
        state = MutableStateFlow(DownloadState.Downloaded),
        moments = (0 until 5).map { ClipHazardTimingRow(10_000 + it * 2_000, 10_000 + (it + 1) * 2_000, 5 - it) },
    )

    /**
     * Only the scoring dependency is a real object; the other three are throwing proxies from
     * unused().
     */
    private fun repository(): HazardRepository = HazardModule.provideHazardRepository(
        fileDownloadRepository = unused(),
        selnodexRepository = SelnodexRepository(ApplicationProvider.getApplicationContext()),
        hazardMainDataStorage = unused(),
        clipsListStorage = unused(),
    )

    /**
     * Builds a java.lang.reflect.Proxy for the interface T, and every call on it throws with the
     * method's name. Proxy can only implement interfaces, so T must be one.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> error("not used by scoring: ${method.name}") } as T

    /** Tap times are passed in minutes. */
    private fun pointsAt(seconds: Float) = repository().getClipIndexAt(seconds / 60f, clip)

    @Test
    fun earlierTapsInTheWindowScoreMore() {
        // Parts run 10,000–12,000 ms for 5 points, then 12,000–14,000 ms for 4, and so on down to
        // 18,000–20,000 ms for 1. A tap at 10.5 s scores 5, one at 12.5 s scores 4, and one at
        // 19.5 s scores 1. Taps at 5 s and at 25 s fall outside the window and score 0.
        assertEquals(0, pointsAt(5f))
        assertEquals(5, pointsAt(10.5f))
        assertEquals(4, pointsAt(12.5f))
        assertEquals(3, pointsAt(15f))
        assertEquals(1, pointsAt(19.5f))
        assertEquals(0, pointsAt(25f))
    }

    @Test
    fun examPassesFrom44Of75() {
        // 44 passes and 43 fails, so the threshold is exactly 44 points.
        assertEquals(true, 44.isPassing())
        assertEquals(false, 43.isPassing())
    }
}
