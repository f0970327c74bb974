package crashes;

import cz.msebera.android.httpclient.conn.scheme.SchemeSocketFactory;
import cz.msebera.android.httpclient.params.HttpParams;

import java.io.IOException;
import java.net.Socket;

/**
 * Deprecated. Adds to SchemeSocketFactory a way to build a socket on top of an existing one.
 */
@Deprecated
public interface SocketCreator extends SchemeSocketFactory
{

    /**
     * Creates a new socket from an existing one.
     *
     * @param socket the existing socket
     * @param host the host name
     * @param port the port
     * @param context the connection parameters
     *
     * @return a new socket
     *
     * @throws IOException if an I/O error occurs
     */
    Socket createSocket(Socket socket, String host, int port, HttpParams context)

            throws IOException;


}
