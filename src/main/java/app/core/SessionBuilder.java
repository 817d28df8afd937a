/*
 * Builder over SessionMessage, started from its default instance, with the tag argument ignored.
 * Each of the four setters calls copyOnWrite, passes instance and the new value to a static
 * SessionMessage setter, and returns this so calls can be chained.
 */
package app.core;

public final class SessionBuilder extends MessageBuilder implements MessageOrBuilder {
   public SessionBuilder(SessionMessageTag tag) {
      super(SessionMessage.getDefaultInstance());
   }

   public final SessionBuilder setHeader(SessionHeader header) {
      // copyOnWrite comes before the static setter in every setter here; a new setter should keep
      // that order.
      this.copyOnWrite();
      SessionMessage.setHeader((SessionMessage)this.instance, header);
      return this;
   }

   public final SessionBuilder setBody(SessionBody body) {
      this.copyOnWrite();
      SessionMessage.setBody((SessionMessage)this.instance, body);
      return this;
   }

   public final SessionBuilder setMetadata(SessionMetadata metadata) {
      this.copyOnWrite();
      SessionMessage.setMetadata((SessionMessage)this.instance, metadata);
      return this;
   }

   public final SessionBuilder setPayload(SessionPayload payload) {
      this.copyOnWrite();
      SessionMessage.setPayload((SessionMessage)this.instance, payload);
      return this;
   }
}
