package app.core

import kotlinx.serialization.Serializable

/**
 * Encoding of every subclass is routed through AbstractSerializer, not generated serializers.
 */
@Serializable(AbstractSerializer::class)
public abstract class AbstractSerializable
