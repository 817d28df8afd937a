/*
 * Fluent builder over a RecordMessage held in instance, started from RecordMessage's default
 * instance; the constructor ignores its byte array. Every mutator calls copyOnWrite before
 * changing instance and returns this, so calls can be chained. The two getters read instance
 * directly without calling copyOnWrite. Scalar fields go through RecordMessage's own set and clear
 * methods, and the two map fields are edited through the maps returned by mutableEntriesMap and
 * mutableLabelsMap.
 */
package app.core;

import java.util.Map;

public final class RecordBuilder extends ProtoBuilder implements ProtoOrBuilder {
   public RecordBuilder(byte[] bytes) {
      super(RecordMessage.getDefaultInstance());
   }

   /**
    * Every mutator has this shape: copyOnWrite first, then the change on instance. A new mutator
    * should keep that order.
    */
   public final RecordBuilder clearSource() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).clearSource();
      return this;
   }

   public final RecordBuilder setSource(String value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setSource(value);
      return this;
   }

   public final RecordBuilder clearName() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).clearName();
      return this;
   }

   public final RecordBuilder setName(String value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setName(value);
      return this;
   }

   public final RecordBuilder clearTimestamp() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).clearTimestamp();
      return this;
   }

   /**
    * Reads the current value without copyOnWrite, so it reflects every setter called so far on
    * this builder.
    */
   public final long getTimestamp() {
      return ((RecordMessage)this.instance).getTimestamp();
   }

   public final RecordBuilder setTimestamp(long value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setTimestamp(value);
      return this;
   }

   /**
    * Empties the entries map in place instead of calling a clear method on RecordMessage.
    */
   public final RecordBuilder clearEntries() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).mutableEntriesMap().clear();
      return this;
   }

   /**
    * Merges with Map.putAll: keys already present take the new values and the others are added.
    * Example: entries {a=1} merged with {a=2, b=3} become {a=2, b=3}. An empty map leaves the
    * entries unchanged.
    */
   public final RecordBuilder putAllEntries(Map values) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).mutableEntriesMap().putAll(values);
      return this;
   }

   public final RecordBuilder clearLabels() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).mutableLabelsMap().clear();
      return this;
   }

   /**
    * Same merge rule as putAllEntries, applied to the labels map.
    */
   public final RecordBuilder putAllLabels(Map values) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).mutableLabelsMap().putAll(values);
      return this;
   }

   public final RecordBuilder setTitle(String value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setTitle(value);
      return this;
   }

   public final RecordBuilder clearTitle() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).clearTitle();
      return this;
   }

   public final RecordBuilder setPath(String value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setPath(value);
      return this;
   }

   public final RecordBuilder clearPath() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).clearPath();
      return this;
   }

   public final RecordBuilder setOwner(String value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setOwner(value);
      return this;
   }

   public final RecordBuilder clearOwner() {
      this.copyOnWrite();
      ((RecordMessage)this.instance).clearOwner();
      return this;
   }

   /**
    * Like getTimestamp, reads instance without calling copyOnWrite.
    */
   public final long getCount() {
      return ((RecordMessage)this.instance).getCount();
   }

   public final RecordBuilder setCount(long value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setCount(value);
      return this;
   }

   /**
    * Key and count have no clear method in this builder, unlike source, name, timestamp, title,
    * path and owner.
    */
   public final RecordBuilder setKey(String value) {
      this.copyOnWrite();
      ((RecordMessage)this.instance).setKey(value);
      return this;
   }
}
