/*
 * Field writer that reaches list fields directly at a raw offset inside message objects.
 * makeImmutable freezes the ProtoList stored there, and mergeList appends the source message's
 * list to the target's.
 */
package app.core;

import java.util.List;

/** Freezes and merges list fields stored at raw field offsets. */
public final class PackedRepeatedWriter extends RepeatedFieldWriter {
    @Override
    public final void makeImmutable(Object message, long offset) {
        ProtoList protoList = (ProtoList) UnsafeAccess.getObject(message, offset);
        protoList.makeImmutable();
    }

    @Override
    public final void mergeList(Object target, Object source, long offset) {
        ProtoList targetList = (ProtoList) UnsafeAccess.getObject(target, offset);
        List sourceList = (ProtoList) UnsafeAccess.getObject(source, offset);
        int targetSize = targetList.size();
        int sourceSize = sourceList.size();
        // For example, a frozen target [1,2] and a source [3] give a new list sized 3 holding
        // [1,2,3], which replaces the field.
        if (targetSize > 0 && sourceSize > 0) {
            if (!targetList.isMutable()) {
                targetList = targetList.mutableCopyWithCapacity(targetSize + sourceSize);
            }
            targetList.addAll(sourceList);
        }
        // When the target is empty, the source list object itself is stored, so both messages then
        // share it.
        if (targetSize > 0) {
            sourceList = targetList;
        }
        UnsafeAccess.putObject(target, offset, sourceList);
    }

    public PackedRepeatedWriter(FieldSchema fieldSchema) {
        super(null);
    }
}
