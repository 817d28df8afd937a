/*
 * Iterator of bytes with a nextByte method that returns a primitive byte.
 */
package app.core;

import java.util.Iterator;

public interface ByteIterator extends Iterator {
    byte nextByte();
}
