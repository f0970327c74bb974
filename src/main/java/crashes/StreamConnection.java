package crashes;

import com.squareup.okhttp.internal.framed.ErrorCode;
import com.squareup.okhttp.internal.framed.PushObserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A framed connection as CancelStreamTask sees it: the listener for pushed streams, the writer
 * that resets a stream and the pending requests keyed by stream id.
 */
public class StreamConnection {

    /** Writes frames to the peer. */
    public interface Writer {
        void resetStream(int streamId, ErrorCode errorCode) throws IOException;
    }

    public final PushObserver listener;
    public final Writer writer;
    /**
     * Keyed by stream id. A missing key means no request is pending for that stream.
     */
    public final Map<Integer, Object> pendingRequests = new HashMap<>();

    public StreamConnection(PushObserver listener, Writer writer) {
        this.listener = listener;
        this.writer = writer;
    }

    /**
     * These accessors return the connection's own objects, so callers change its live map and
     * listener.
     */
    public static PushObserver listenerOf(StreamConnection connection) {
        return connection.listener;
    }

    public static Map<Integer, Object> pendingRequestsOf(StreamConnection connection) {
        return connection.pendingRequests;
    }
}
