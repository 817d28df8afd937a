/*
 * Declares registration calls for listeners keyed by type descriptors. Drag and transition
 * listeners take a serializer, and transition listeners take two descriptors. Start, end and
 * update listeners take a one-argument function.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlinx.serialization.KSerializer;

public interface ComposeListener {

    void addDragListener(TypeDescriptor typeDescriptor, KSerializer serializer);

    void addTransitionListener(TypeDescriptor first, TypeDescriptor second, KSerializer serializer);

    void addStartListener(TypeDescriptor typeDescriptor, Function1 function1);

    void addEndListener(TypeDescriptor typeDescriptor, Function1 function1);

    void addUpdateListener(TypeDescriptor typeDescriptor, Function1 function1);
}
