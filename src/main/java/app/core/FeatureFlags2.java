/*
 * Message type holding seven boolean flags, each with a getter and a setter. A setter also sets
 * one bit in bitField0 to mark its flag as explicitly set. One default instance is built and
 * registered with ProtoLite when the class loads, and newBuilder creates builders from that
 * instance.
 */
package app.core;

public final class FeatureFlags2 extends ProtoLite implements MessageOrBuilder {
    private static final FeatureFlags2 DEFAULT_INSTANCE;
    /**
     * Bits 1, 2, 4, 8, 16, 32 and 64 mark the first through seventh flags. Example:
     * setFirstEnabled(false) followed by setThirdEnabled(true) leaves 1 | 4 = 5, so the first flag
     * counts as set even though it holds false.
     */
    private int bitField0;
    private boolean firstEnabled_;
    private boolean fourthEnabled_;
    private boolean secondEnabled_;
    private boolean seventhEnabled_;
    private boolean sixthEnabled_;
    private boolean thirdEnabled_;
    private boolean fifthEnabled_;

    static {
        FeatureFlags2 featureFlags2 = new FeatureFlags2();
        DEFAULT_INSTANCE = featureFlags2;
        ProtoLite.registerDefaultInstance(FeatureFlags2.class, featureFlags2);
    }

    public FeatureFlags2() {
    }

    public static FeatureFlags2Builder newBuilder() {
        return (FeatureFlags2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FeatureFlags2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FeatureFlags2 getDefaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object argument, Object extra) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", "", "", ""};
                return ProtoLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new FeatureFlags2();
            case 4:
                return new FeatureFlags2Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    /**
     * The getters ignore bitField0, so a flag that was never set reads as false.
     */
    public final boolean isFirstEnabled() {
        return this.firstEnabled_;
    }

    public final boolean isSecondEnabled() {
        return this.secondEnabled_;
    }

    public final boolean isThirdEnabled() {
        return this.thirdEnabled_;
    }

    public final boolean isFourthEnabled() {
        return this.fourthEnabled_;
    }

    public final boolean isFifthEnabled() {
        return this.fifthEnabled_;
    }

    public final boolean isSixthEnabled() {
        return this.sixthEnabled_;
    }

    public final boolean isSeventhEnabled() {
        return this.seventhEnabled_;
    }

    public final void setFirstEnabled(boolean enabled) {
        this.bitField0 |= 1;
        this.firstEnabled_ = enabled;
    }

    public final void setSecondEnabled(boolean enabled) {
        this.bitField0 |= 2;
        this.secondEnabled_ = enabled;
    }

    public final void setThirdEnabled(boolean enabled) {
        this.bitField0 |= 4;
        this.thirdEnabled_ = enabled;
    }

    public final void setFourthEnabled(boolean enabled) {
        this.bitField0 |= 8;
        this.fourthEnabled_ = enabled;
    }

    public final void setFifthEnabled(boolean enabled) {
        this.bitField0 |= 16;
        this.fifthEnabled_ = enabled;
    }

    public final void setSixthEnabled(boolean enabled) {
        this.bitField0 |= 32;
        this.sixthEnabled_ = enabled;
    }

    public final void setSeventhEnabled(boolean enabled) {
        this.bitField0 |= 64;
        this.seventhEnabled_ = enabled;
    }
}
