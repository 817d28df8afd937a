/*
 * Builder over an ItemsMessage that starts from the message's default instance. Every mutator
 * calls copyOnWrite before changing instance and returns this for chaining. Readers go straight to
 * instance without that call.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public final class ItemsBuilder extends ProtoBase implements MessageOrBuilder {
    public ItemsBuilder(byte[] message) {
        super(ItemsMessage.getDefaultInstance());
    }

    public final ItemsBuilder setTitle(String value) {
        copyOnWrite();
        ((ItemsMessage) instance).setTitle(value);
        return this;
    }

    /**
     * The returned list is a read-only view that throws UnsupportedOperationException on changes;
     * edit items through setItem, addItem, addAllItems or clearItems.
     */
    public final List getItemsList() {
        return Collections.unmodifiableList(((ItemsMessage) instance).getItemsList());
    }

    public final int getItemsCount() {
        return ((ItemsMessage) instance).getItemsCount();
    }

    public final ItemMessage getItem(int i) {
        return ((ItemsMessage) instance).getItem(i);
    }

    /**
     * The given ItemBuilder is built into an ItemMessage before it is stored; addItem does the
     * same.
     */
    public final ItemsBuilder setItem(int i, ItemBuilder the_value) {
        copyOnWrite();
        ((ItemsMessage) instance).setItem(i, (ItemMessage) the_value.build());
        return this;
    }

    public final ItemsBuilder addItem(ItemBuilder the_value) {
        copyOnWrite();
        ((ItemsMessage) instance).addItem((ItemMessage) the_value.build());
        return this;
    }

    public final ItemsBuilder addAllItems(Iterable the_values) {
        copyOnWrite();
        ((ItemsMessage) instance).addAllItems(the_values);
        return this;
    }

    public final ItemsBuilder clearItems() {
        copyOnWrite();
        ((ItemsMessage) instance).clearItems();
        return this;
    }

    public final String getName() {
        return ((ItemsMessage) instance).getName();
    }

    public final ItemsBuilder setName(String value) {
        copyOnWrite();
        ((ItemsMessage) instance).setName(value);
        return this;
    }
}
