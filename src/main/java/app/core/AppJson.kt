/*
 * Extends Json so that building an instance also copies its serializers module into an
 * ExtraSerializers made from the same configuration, unless the module equals an empty one.
 */
package app.core

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

public class AppJson(configuration: JsonConfiguration, module: SerializersModule) : Json(configuration, module) {
    init {
        registerSerializers()
    }

    public fun registerSerializers() {
        val serializersModule = this.serializersModule
        if (serializersModule == EmptySerializersModule()) return
        val extra = ExtraSerializers(configuration)
        serializersModule.dumpTo(extra)
    }
}
