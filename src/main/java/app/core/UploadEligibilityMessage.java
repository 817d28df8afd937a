/*
 * Message with three enum-like int fields: status, kind and mode. Each setter also marks its field
 * in bitField0. Each getter maps the stored number back and falls back to a fixed value when the
 * mapping yields nothing. A default instance is registered with ProtoLite at class load.
 */
package app.core;

public final class UploadEligibilityMessage extends ProtoLite implements MessageOrBuilder {
    private static final UploadEligibilityMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 marks kind, bit 2 marks status and bit 4 marks mode.
     */
    private int bitField0;
    private int kind_;
    private int mode_;
    private int status_;

    static {
        UploadEligibilityMessage uploadEligibilityMessage = new UploadEligibilityMessage();
        DEFAULT_INSTANCE = uploadEligibilityMessage;
        ProtoLite.registerDefaultInstance(UploadEligibilityMessage.class, uploadEligibilityMessage);
    }

    public UploadEligibilityMessage() {
    }

    public static UploadEligibilityBuilder newBuilder() {
        return (UploadEligibilityBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static UploadEligibilityMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UploadEligibilityMessage getDefaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object argument, Object extra) {
        // Chooses by i - 1: 1 yields byte 1, 3 message info that includes the three verifiers, 4 a
        // new message, 5 a new builder and 6 the default instance; other codes throw.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", KindVerifier.INSTANCE, "", StatusVerifier.INSTANCE, "", ModeVerifier.INSTANCE};
                return ProtoLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new UploadEligibilityMessage();
            case 4:
                return new UploadEligibilityBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final UploadStatus getStatus() {
        UploadStatus uploadStatusForNumber = UploadStatus.forNumber(this.status_);
        // A number that UploadStatus.forNumber does not recognize reads back as
        // CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN.
        return uploadStatusForNumber == null ? UploadStatus.CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN : uploadStatusForNumber;
    }

    public final int getKind() {
        int kind = KindCodes.toKind(this.kind_);
        return kind == 0 ? 1 : kind;
    }

    public final int getMode() {
        int mode = ModeCodes.toMode(this.mode_);
        return mode == 0 ? 1 : mode;
    }

    public final void setStatus(UploadStatus uploadStatus) {
        this.status_ = uploadStatus.getNumber();
        this.bitField0 |= 2;
    }

    public final void setKind(int i) {
        // The value is stored one lower than given. For example, setKind(3) stores 2, and getKind
        // passes that 2 to KindCodes.toKind, returning 1 whenever the result is 0. setMode works
        // the same way.
        this.kind_ = i - 1;
        this.bitField0 |= 1;
    }

    public final void setMode(int i) {
        this.mode_ = i - 1;
        this.bitField0 |= 4;
    }
}
