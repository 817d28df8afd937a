/*
 * Lite protobuf message with two String fields initialised at declaration and a presence bit
 * field. Its default instance is created and registered in a static block, and dynamicMethod
 * answers requests by operation code.
 */
package app.core;

public final class ProtoSettings extends ProtoLiteMessage implements ProtoLiteMessageOrBuilder {
    private static final ProtoSettings DEFAULT_INSTANCE;

    static {
        ProtoSettings protoSettings = new ProtoSettings();
        DEFAULT_INSTANCE = protoSettings;
        ProtoLiteMessage.registerDefaultInstance(ProtoSettings.class, protoSettings);
    }

    private int bitField;
    private String label_ = "";
    private String value_ = "";

    public static ProtoSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches on the operation code passed in by the message runtime.
    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // As in ProtoSetting, method 1 gives op 0 and returns byte 1, and method 6 gives op 5 and
        // returns the shared default instance.
        int op = method - 1;
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            Object[] objArr = {"", "", ""};
            return ProtoLiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        if (op == 3) {
            return new ProtoSettings();
        }
        if (op == 4) {
            // op 4 returns a new ProtoBytesMessage constructed with null.
            return new ProtoBytesMessage(null);
        }
        if (op == 5) {
            return DEFAULT_INSTANCE;
        }
        // Unhandled ops, including op 1, reach throw null, which throws a NullPointerException.
        throw null;
    }
}
