/*
 * Round-trips each local push type through toBundle and fromBundle. It also checks that a bundle
 * without the local_push_type key, or with an id no PushState uses, reads back as null.
 */
package com.exam.data.services.push

import android.os.Bundle
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LocalPushBundleTest {
    @Test fun pushTypeTravelsInBundleAndUnknownIdsGiveNull() {
        listOf(PushState.Greeting, PushState.Reminder, PushState.ThirdDaySale, PushState.TodayTaskReminder).forEach {
            assertEquals(it, it.toBundle().fromBundle())
        }
        assertNull(Bundle().fromBundle())
        assertNull(Bundle().apply { putInt("local_push_type", 3) }.fromBundle())
    }
}
