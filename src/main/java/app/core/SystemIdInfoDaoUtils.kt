/*
 * Lets SystemIdInfoDao find and delete rows by WorkGenerationalId, passing on its workSpecId and
 * generation; @JvmName gives Java callers the DAO's own method names.
 */
package app.core

import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao
import androidx.work.impl.model.WorkGenerationalId

@JvmName("getSystemIdInfo")
fun SystemIdInfoDao.findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? = getSystemIdInfo(id.workSpecId, id.generation)

@JvmName("removeSystemIdInfo")
fun SystemIdInfoDao.deleteSystemIdInfo(id: WorkGenerationalId) = removeSystemIdInfo(id.workSpecId, id.generation)
