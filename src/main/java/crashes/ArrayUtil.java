package crashes;

/**
 * Array range checks.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** Throws ArrayIndexOutOfBoundsException unless offset..offset+count lies within size. */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        // (offset | count) < 0 catches either being negative; comparing size - offset avoids
        // overflowing offset + count.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, count));
        }
    }
}
