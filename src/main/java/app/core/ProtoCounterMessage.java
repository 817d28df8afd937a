/*
 * A protobuf-lite style message with an int count and a long timestamp, each with a presence bit
 * in bitField0_. The static initializer creates and registers one default instance, and newBuilder
 * derives builders from it. dynamicMethod answers the runtime's numbered requests with an
 * initialized flag, message info, a new instance, a new builder, or the default instance.
 */
package app.core;

public final class ProtoCounterMessage extends ProtoMessageBase implements ProtoMessageOrBuilder {
    private static final ProtoCounterMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 marks count as set and bit 2 marks timestamp. The getters return the field even when
     * its bit is clear, so a count never set reads as 0.
     */
    private int bitField0_;
    private int count_;
    private long timestamp_;

    static {
        ProtoCounterMessage defaultInstance = new ProtoCounterMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(ProtoCounterMessage.class, defaultInstance);
    }

    public static ProtoCounterMessageBuilder newBuilder() {
        return (ProtoCounterMessageBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static ProtoCounterMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object obj, Object obj2) {
        // The switch uses method minus 1. For example, method 4 lands on case 3 and yields a fresh
        // instance, and method 6 lands on case 5 and yields the default instance.
        switch (method - 1) {
            case 0:
                // A byte value of 1 reports the message as initialized.
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return ProtoMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoCounterMessage();
            case 4:
                return new ProtoCounterMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final boolean hasCount() {
        return (this.bitField0_ & 1) != 0;
    }

    public final int getCount() {
        return this.count_;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0_ & 2) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final void setCount(int i) {
        // OR-ing in bit 1 makes hasCount true whatever value is set, including 0.
        this.bitField0_ |= 1;
        this.count_ = i;
    }

    /**
     * Example: on a new message, setTimestamp(5) takes bitField0_ from 0 to 2, so hasTimestamp
     * becomes true while hasCount stays false.
     */
    public final void setTimestamp(long j) {
        this.bitField0_ |= 2;
        this.timestamp_ = j;
    }
}
