/*
 * Runs as a NamedRunnable task. The listener's answer decides two things: whether the stream is
 * reset, and whether its pending-request entry is dropped.
 */
package crashes;

import com.squareup.okhttp.internal.NamedRunnable;
import com.squareup.okhttp.internal.framed.ErrorCode;

import java.io.IOException;
import java.util.List;

/**
 * Passes a stream's headers to the connection's listener and resets the stream if the listener cancels it.
 */
public class CancelStreamTask extends NamedRunnable {

    public final StreamConnection connection;
    public final int streamId;
    public final List requestHeaders;
    public final boolean outFinished;

    /**
     * The name and args go to NamedRunnable; the other three values are kept for execute().
     */
    public CancelStreamTask(StreamConnection connection, String name, Object[] args,int streamId,List requestHeaders,boolean outFinished) {
        super(name,args);
        this.connection = connection;
        this.streamId = streamId;
        this.requestHeaders = requestHeaders;
        this.outFinished = outFinished;
    }

    @Override
    public void execute() {
        // A true result means the listener asks for the stream to be cancelled.
        boolean cancelled=StreamConnection.listenerOf(connection).onHeaders(streamId,requestHeaders,outFinished);
        try {
            if(cancelled) connection.writer.resetStream(streamId, ErrorCode.CANCEL);
            // The entry is removed when the stream was cancelled or outFinished is true, while
            // holding the connection's lock. If resetStream throws, the removal is skipped.
            if(cancelled||outFinished) {
                synchronized(connection) {
                    StreamConnection.pendingRequestsOf(connection).remove(streamId);
                }
            }
        }catch (IOException e) {
            // ignored
        }
    }

}
