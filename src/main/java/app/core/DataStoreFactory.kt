package app.core

import android.content.Context
import java.io.Closeable
import app.core.c14
import app.core.j53
import app.core.p53
import app.core.u
import app.core.ub0
import app.core.v18
import app.core.xv5

/**
 * Wraps [source]; the [java.io.File] it needs is obtained lazily from [context].
 */
public fun createDefaultDataStore(
    source: ub0,
    context: Context
): c14 = v18(source, { u.l(context) }, null)

/**
 * Same as [createDefaultDataStore], with the given [options].
 */
public fun createDataStoreWithOptions(
    source: ub0,
    context: Context,
    options: c14.a
): c14 = v18(source, { u.l(context) }, options)

/**
 * With no handler given, corruption is handled by the default p53.b.
 */
public fun createDataStoreCore(
    storage: xv5,
    corruptionHandler: p53 = p53.b,
    name: String? = null,
    disposable: Closeable? = null
): c14 = j53(storage, corruptionHandler, name, disposable, null)
