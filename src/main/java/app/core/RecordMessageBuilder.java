/*
 * Fluent builder over a RecordMessage. Each setter calls copyOnWrite before changing the instance
 * and returns this, so calls can be chained.
 */
package app.core;

public final class RecordMessageBuilder extends ProtoLiteBuilder implements ProtoLiteMessageOrBuilder {

    public RecordMessageBuilder(byte[] bArr) {
        super(RecordMessage.getDefaultInstance());
    }

    public final RecordMessageBuilder setValue(int value) {
        // copyOnWrite must come first, so the default message handed to the constructor is not
        // changed in place.
        copyOnWrite();
        ((RecordMessage) instance).setValue(value);
        return this;
    }

    public final RecordMessageBuilder setMessage(RecordEntryBuilder builder) {
        // The nested builder is built at the moment of the call, and its result is what gets
        // stored.
        copyOnWrite();
        ((RecordMessage) instance).setMessage((RecordEntry) builder.build());
        return this;
    }

    public final RecordMessageBuilder setEntry(RecordEntry entry) {
        copyOnWrite();
        ((RecordMessage) instance).setEntry(entry);
        return this;
    }

    public final RecordMessageBuilder setEnabled(boolean enabled) {
        copyOnWrite();
        ((RecordMessage) instance).setEnabled(enabled);
        return this;
    }

}
