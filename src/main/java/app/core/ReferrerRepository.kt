/*
 * A process-wide holder of the referrer, written from any thread and read through one LiveData.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.fenromex.pdd.data.items.referrer.ReferrerInfo

/**
 * The driving school that referred the user (its name, offices, contacts), null while there is
 * none; the screens observe it.
 */
object ReferrerRepository {
    private val info = MutableLiveData<ReferrerInfo?>(null)

    fun referrerInfo(): LiveData<ReferrerInfo?> = info

    fun getReferrerInfo(): LiveData<ReferrerInfo?> = info

    fun setReferrerInfo(referrerInfo: ReferrerInfo?) {
        // postValue delivers on the main thread; if several values are posted before delivery,
        // observers get only the last.
        info.postValue(referrerInfo)
    }
}
