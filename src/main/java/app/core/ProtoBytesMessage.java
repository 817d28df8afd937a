/*
 * Builder that hands ProtoBase the ProtoSettings default instance to start from.
 */
package app.core;

public final class ProtoBytesMessage extends ProtoBase implements MessageOrBuilder {
    public ProtoBytesMessage(byte[] message) {
        super(ProtoSettings.getDefaultInstance());
    }
}
