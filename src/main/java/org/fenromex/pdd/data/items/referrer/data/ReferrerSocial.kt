package org.fenromex.pdd.data.items.referrer.data

import androidx.annotation.Keep

/**
Соцсети
 */
@Keep
data class ReferrerSocial(
    val vk: String?,
    val instagram: String?,
    val ok: String?,
    val youtube: String?,
    val fb: String?,
    val zen: String?,

)
