/*
 * Maps PurchaseType to and from a single string for kotlinx.serialization.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.fenromex.analytics.purchases.data.PurchaseType

/**
 * A round trip keeps the value: Subscription writes "subs", which reads back as Subscription.
 */
object PurchaseTypeSerializer : KSerializer<PurchaseType> {
    /**
     * Written as the billing product type, "subs" or "inapp"; any other value reads as an in-app
     * purchase.
     */
    override val descriptor = PrimitiveSerialDescriptor("PurchaseType", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: PurchaseType) =
        encoder.encodeString(if (value == PurchaseType.Subscription) "subs" else "inapp")
    /**
     * Case is ignored, so "SUBS" and "Subscription" both read as Subscription, while an empty or
     * unknown string reads as InApp.
     */
    override fun deserialize(decoder: Decoder): PurchaseType =
        when (decoder.decodeString().lowercase()) {
            "subs", "subscription" -> PurchaseType.Subscription
            else -> PurchaseType.InApp
        }
}
