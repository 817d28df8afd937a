/*
 * Attaches a TypeDescriptor to a serial descriptor by wrapping it, reads the context back through
 * nullable wrappers, and uses it to look up the descriptor of a registered serializer.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

fun SerialDescriptor.getContext(): TypeDescriptor? = when (this) {
	is DescriptorWithContext -> context
	is NullableDescriptor -> original.getContext()
	else -> null
}

fun SerializerRegistry2.getSerializerDescriptor(
	descriptor: SerialDescriptor,
): SerialDescriptor? = descriptor.getContext()?.let {
	serializerFor(context = it)?.descriptor
}

fun SerialDescriptor.withContext(context: TypeDescriptor): SerialDescriptor =
	DescriptorWithContext(
		this,
		context,
	)
