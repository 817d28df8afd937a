/*
 * Builder that hands AbstractMessageBuilder a fresh MessageFactory.newDefaultInstance() value to
 * start from.
 */
package app.core;

public final class MessageBuilder extends AbstractMessageBuilder implements BuilderInterface {
    public MessageBuilder(MessageTemplate template) {
        super(MessageFactory.newDefaultInstance());
    }
}
