package crashes;

import java.util.Arrays;

/**
 * A byte queue: written at the end, read from the front. size is the count of unread bytes.
 */
public class Buffer {

    public long size;

    private byte[] data = new byte[0];
    /**
     * The unread bytes are always data[pos .. pos + size).
     */
    private int pos;

    public void write(byte[] source, int offset, int byteCount) {
        ArrayUtil.checkOffsetAndCount(source.length, offset, byteCount);
        // Keeps only the unread bytes plus room for the new ones, dropping the read prefix; e.g.
        // pos 3, size 2, writing 4 gives a 6-byte array.
        byte[] next = Arrays.copyOfRange(data, pos, pos + (int) size + byteCount);
        System.arraycopy(source, offset, next, (int) size, byteCount);
        data = next;
        pos = 0;
        size += byteCount;
    }

    public byte readByte() {
        if (size == 0) {
            throw new IllegalStateException("size == 0");
        }
        size--;
        return data[pos++];
    }

    /** Moves up to byteCount buffered bytes into sink; returns how many, or -1 when empty. */
    public int read(byte[] sink, int offset, int byteCount) {
        ArrayUtil.checkOffsetAndCount(sink.length, offset, byteCount);
        if (size == 0) {
            return -1;
        }
        // Never more than byteCount, so the cast to int cannot overflow.
        int n = (int) Math.min(byteCount, size);
        System.arraycopy(data, pos, sink, offset, n);
        pos += n;
        size -= n;
        return n;
    }

    public void clear() {
        data = new byte[0];
        pos = 0;
        size = 0;
    }
}
