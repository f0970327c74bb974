package crashes;

/**
 * A Source with a Buffer in front of it; reads take buffered bytes first.
 */
public class BufferedSourceImpl {

    public final Buffer buffer = new Buffer();
    public final Source source;
    public boolean closed;

    public BufferedSourceImpl(Source source) {
        this.source = source;
    }

    /** Marks this closed and drops what is buffered. */
    public void close() {
        // Only the buffer is dropped; source itself is not closed here.
        closed = true;
        buffer.clear();
    }

    @Override
    public String toString() {
        return "buffer(" + source + ")";
    }
}
