/*
 * Reads a varint, multiplies it by scaleFactor and rounds to the nearest int. For example, 7 times
 * 0.5 is 3.5, which becomes 4.
 */
package app.core;

import java.io.EOFException;

public class RoundedValueReader implements ValueReader {
    public static final RoundedValueReader INSTANCE = new RoundedValueReader();

    @Override
    public Integer read(BufferReader reader, float scaleFactor) throws EOFException, BufferException {
        return Math.round(BufferUtils.readVarint(reader) * scaleFactor);
    }
}
