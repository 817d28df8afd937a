/*
 * Builder for ValuesMessage, starting from its default instance. addAllValues calls ensureMutable
 * before appending the values, and returns this for chaining.
 */
package app.core;

public final class ValuesBuilder extends ProtoBuilderBase implements ProtoMessageOrBuilder {
    public ValuesBuilder(byte[] data) {
        super(ValuesMessage.getDefaultInstance());
    }

    public final ValuesBuilder addAllValues(Iterable values) {
        ensureMutable();
        ((ValuesMessage) message).addAllValues(values);
        return this;
    }
}
