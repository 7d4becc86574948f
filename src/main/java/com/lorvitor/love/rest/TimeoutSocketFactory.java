/*
 * Supplies plain, non-TLS sockets to the HttpClient connection layer, creating them through the
 * wrapped javax.net factory and applying the connect and read timeouts taken from the request's
 * HttpParams. connectSocket is the per-connection path: it creates a socket if none is passed,
 * binds it locally if asked, connects with the connection timeout, then sets the read timeout.
 */
package com.lorvitor.love.rest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TimeoutSocketFactory implements SocketFactory {

    private final javax.net.SocketFactory socketFactory;

    public TimeoutSocketFactory(javax.net.SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    @Override
    public Socket createSocket() throws IOException {
        return socketFactory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        if (socket == null) {
            socket = createSocket();
        }
        // Binding happens only when a local address or a positive port is given; a negative port
        // becomes 0 so the system picks a free port, and a null address binds to the wildcard
        // address.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0)
                localPort = 0; // indicates "any"
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            socket.bind(isa);
        }

        int connectionTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);

        try {
            // A connection timeout of 0 makes connect wait without limit; a timeout here is
            // rethrown as ConnectTimeoutException naming the remote address.
            socket.connect(remoteAddress, connectionTimeout);
        }
        catch (SocketTimeoutException e) {
            throw new ConnectTimeoutException("Connect to " + remoteAddress + " timed out");
        }

        // Set only after connecting, so it governs reads on the open connection; 0 lets reads
        // block indefinitely.
        socket.setSoTimeout(soTimeout);

        return socket;
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        // Reports false for every socket passed in.
        return false;
    }

}
