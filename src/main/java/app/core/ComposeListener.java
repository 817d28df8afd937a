package app.core;

import kotlin.jvm.functions.Function1;

public interface ComposeListener {

    void addDragListener(TypeDescriptor typeDescriptor, TypeSerializer serializer);

    void addTransitionListener(TypeDescriptor first, TypeDescriptor second, TypeSerializer serializer);

    void addStartListener(TypeDescriptor typeDescriptor, Function1 function1);

    void addEndListener(TypeDescriptor typeDescriptor, Function1 function1);

    void addUpdateListener(TypeDescriptor typeDescriptor, Function1 function1);
}
