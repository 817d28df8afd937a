/*
 * Address and contact record for one office; coordinate is mutable and defaults to
 * ConfigState(0.0, 0.0).
 */
package org.fenromex.pdd.data.items.referrer

import androidx.annotation.Keep
import app.core.ConfigState

@Keep
data class ReferrerOfficeInfo(
    val addressLine1: String,
    val addressLine2: String,
    var coordinate: ConfigState = ConfigState(
        0.0,
        0.0
    ),
    val phones: Array<String>,
    val site: String,
    val email: String,
)
