/* Reads big-endian unsigned values from a byte array, from pos on. */
package unnamed;

import java.util.Arrays;

/**
 * Every read advances pos. readU8 and the reads built on it throw ArrayIndexOutOfBoundsException
 * past the end, while readBytes checks the range first.
 */
public final class ByteReader {
    public int pos;
    public final byte[] data;

    public ByteReader(int pos, byte[] data) {
        this.pos = pos;
        this.data = data;
    }

    public int readU8() {
        return data[pos++] & 0xFF;
    }

    public int readU16() {
        return (readU8() << 8) | readU8();
    }

    public long readU32() {
        // Example: bytes 01 02 03 04 give 0x0102 shifted left by 16, OR 0x0304, which is 16909060.
        // The long keeps values above 2^31 positive.
        return ((long) readU16() << 16) | readU16();
    }

    public byte[] readBytes(int n) {
        if (n < 0 || pos + n > data.length) throw new IndexOutOfBoundsException("need " + n + " bytes at " + pos);
        byte[] out = Arrays.copyOfRange(data, pos, pos + n);
        pos += n;
        return out;
    }
}
