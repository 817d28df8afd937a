package app.core

import app.core.bf4
import app.core.cf4
import app.core.ef4
import app.core.iv5
import app.core.je4
import app.core.jv5
import app.core.lr0
import app.core.pe4

class TypeCache(private val compute: (pe4, List<cf4>) -> bf4<*>) : jv5 {
    private val cache = lr0()

    // One entry per class; it keeps a result, failures included, per list of type arguments
    override fun a(key: pe4, types: List<cf4>): Result<bf4<*>> {
        val reference = cache.get(je4.a(key))
        val entry = (reference.a.get() ?: reference.a { iv5() }) as iv5
        val wrappedTypes = types.map { ef4(it) }
        return iv5.a(entry).getOrPut(wrappedTypes) {
            // A thrown exception is returned as a failed Result instead of propagating, and later
            // calls with the same arguments return it without recomputing.
            runCatching {
                compute(key, types)
            }
        }
    }
}
