package crashes;

import java.io.IOException;
import java.net.Socket;

/**
 * Deprecated. Adds to SocketProvider a way to build a socket on top of an existing one.
 */
@Deprecated
public interface SocketCreator extends SocketProvider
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
    Socket createSocket(Socket socket, String host, int port, ConnectionParams context)

            throws IOException;


}
