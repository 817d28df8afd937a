/*
 * Builder started from DefaultMessage.getDefaultInstance(); the tag passed to the constructor is
 * ignored.
 */
package app.core;

public final class DefaultMessageBuilder extends MessageBuilder implements MessageOrBuilder {
   public DefaultMessageBuilder(DefaultMessageTag tag) {
      super(DefaultMessage.getDefaultInstance());
   }
}
