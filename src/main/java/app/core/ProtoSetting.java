/*
 * Lite protobuf message with one int field and a presence bit field. A static block creates the
 * default instance and registers it once. dynamicMethod answers the message runtime's requests
 * according to an operation code.
 */
package app.core;

public final class ProtoSetting extends ShadedProtoMessage implements ShadedProtoMessageOrBuilder {
    private static final ProtoSetting DEFAULT_INSTANCE;

    static {
        ProtoSetting protoSetting = new ProtoSetting();
        DEFAULT_INSTANCE = protoSetting;
        ShadedProtoMessage.registerDefaultInstance(ProtoSetting.class, protoSetting);
    }

    private int bitField;
    private int value_;

    public static ProtoSetting getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches on the operation code passed in by the message runtime.
    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // The code is shifted down by one, so method 3 gives op 2 and returns message info built
        // from the default instance.
        int op = method - 1;
        if (op == 0) {
            // op 0 (method 1) returns the byte 1.
            return (byte) 1;
        }
        if (op == 2) {
            Object[] objArr = {"", ""};
            return ShadedProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        if (op == 3) {
            // op 3 returns a fresh instance, op 4 a MessageBuilder, and op 5 the shared default
            // instance.
            return new ProtoSetting();
        }
        if (op == 4) {
            return new MessageBuilder(null);
        }
        if (op == 5) {
            return DEFAULT_INSTANCE;
        }
        // Any other op, including op 1, returns null.
        return null;
    }

}
