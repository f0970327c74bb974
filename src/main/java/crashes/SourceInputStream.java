/*
 * Adapts a BufferedSourceImpl to java.io.InputStream. Reads take bytes from the source's buffer
 * and refill it with up to 8192 bytes only when it is empty. Once the source is closed, available
 * and both read methods throw IOException.
 */
package crashes;

import java.io.IOException;
import java.io.InputStream;

/*
 * An InputStream that reads from a buffered source.
 */
public class SourceInputStream extends InputStream {
    public final BufferedSourceImpl source;

    public SourceInputStream(BufferedSourceImpl bufferedSource) {
        this.source = bufferedSource;
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        BufferedSourceImpl bufferedSource = this.source;
        if (!bufferedSource.closed) {
            // The buffer size is a long, so clamping it keeps the int cast from overflowing. For
            // example, a buffer of 3,000,000,000 bytes reports Integer.MAX_VALUE.
            return (int) Math.min(bufferedSource.buffer.size, Integer.MAX_VALUE);
        }
        throw new IOException("closed");
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.source.close();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        BufferedSourceImpl bufferedSource = this.source;
        if (!bufferedSource.closed) {
            Buffer buffer = bufferedSource.buffer;
            if (buffer.size == 0 && bufferedSource.source.read(buffer, 8192L) == -1) {
                return -1;
            }
            // Masking with 255 maps the signed byte into 0..255, so byte -1 comes back as 255.
            // This keeps -1 free to mean end of stream.
            return this.source.buffer.readByte() & 255;
        }
        throw new IOException("closed");
    }

    @Override
    public String toString() {
        return this.source + ".inputStream()";
    }

    @Override // java.io.InputStream
    public int read(byte[] sink, int offset, int byteCount) throws IOException {
        if (!this.source.closed) {
            // The bounds are checked before any refill, so a bad offset or count throws without
            // consuming input.
            ArrayUtil.checkOffsetAndCount(sink.length, offset, byteCount);
            BufferedSourceImpl bufferedSource = this.source;
            Buffer buffer = bufferedSource.buffer;
            if (buffer.size == 0 && bufferedSource.source.read(buffer, 8192L) == -1) {
                return -1;
            }
            // Copies only what is already buffered, so it may return fewer than byteCount bytes.
            return this.source.buffer.read(sink, offset, byteCount);
        }
        throw new IOException("closed");
    }
}
