/*
 * The tunnel behind the BraidTunnel module: local TCP servers on the loopback address, each
 * accepted connection named by a string id; the bytes read reach onData as Base64 text, the form
 * write takes back.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * There is one daemon accept thread per listening port and one daemon reader thread per
 * connection. The callbacks run on those threads, not the caller's. The maps are concurrent
 * because those threads and the callers of write, close and stop use them at once.
 */
public final class TunnelServer {
    private final Function2<? super Integer, ? super String, Unit> onConnection;
    private final Function2<? super String, ? super String, Unit> onData;
    private final Function1<? super String, Unit> onClose;
    /**
     * Connection ids count up from 1 across all ports, so an id is never reused while this server
     * lives.
     */
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, Socket> sockets = new ConcurrentHashMap<>();
    /**
     * Remembers each open connection's port, so stop can find that port's connections.
     */
    private final Map<String, Integer> portOf = new ConcurrentHashMap<>();
    private final Map<Integer, ServerSocket> servers = new ConcurrentHashMap<>();
    private final Map<Integer, Thread> acceptors = new ConcurrentHashMap<>();

    public TunnelServer(Function2<? super Integer, ? super String, Unit> onConnection, Function2<? super String, ? super String, Unit> onData, Function1<? super String, Unit> onClose) {
        this.onConnection = onConnection;
        this.onData = onData;
        this.onClose = onClose;
    }

    /** Port 0 takes any free port; returns the port listened on. */
    public int listen(int port) {
        ServerSocket server;
        try {
            // Backlog 50, bound to the loopback address only, so only connections from this device
            // are accepted; a bind failure surfaces as UncheckedIOException.
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // With port 0 the system picks a free port; that real port keys the maps and is returned.
        int local = server.getLocalPort();
        servers.put(local, server);
        acceptors.put(local, start("tunnel-" + local, () -> accept(server, local)));
        return local;
    }

    private static Thread start(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void accept(ServerSocket server, int port) {
        try {
            while (true) {
                // accept blocks until a client connects; once stop closes the server it throws,
                // which ends the loop.
                Socket socket = server.accept();
                String id = String.valueOf(ids.incrementAndGet());
                sockets.put(id, socket);
                portOf.put(id, port);
                // onConnection runs before the reader thread starts, so the id is announced before
                // any onData for it.
                onConnection.invoke(port, id);
                start("tunnel-" + port + "-" + id, () -> read(id, socket));
                // stop removes the server from the map before closing it, so a mismatch here means
                // stop has begun for this port.
                if (servers.get(port) != server) {
                    // Accepted while stop was closing this server: closed like the others.
                    close(id);
                }
            }
        } catch (IOException e) {
            // The server socket was closed by stop.
        }
    }

    private void read(String id, Socket socket) {
        // Each read becomes one onData call; a 20000-byte burst may arrive as chunks of 8192, 8192
        // and 3616 bytes.
        byte[] buffer = new byte[8192];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                // NO_WRAP keeps each chunk on one Base64 line, matching the flag write decodes
                // with.
                onData.invoke(id, Base64.encodeToString(buffer, 0, n, Base64.NO_WRAP));
            }
        } catch (IOException e) {
            // Closed by close/stop or by the peer.
        }
        // Reached at end of stream or on any read error; the socket is closed in both cases.
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        portOf.remove(id);
        // remove returns non-null once per id, so onClose fires at most once for a connection.
        if (sockets.remove(id) != null) {
            onClose.invoke(id);
        }
    }

    /**
     * Throws IllegalArgumentException for an unknown or already closed id, or for malformed Base64
     * in decode, and UncheckedIOException if writing fails.
     */
    public void write(String id, String data) {
        Socket socket = sockets.get(id);
        if (socket == null) {
            throw new IllegalArgumentException("unknown connection " + id);
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(Base64.decode(data, Base64.NO_WRAP));
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only closes the socket; the reader's blocked read then fails, and that thread removes the id
     * and reports onClose. Unknown ids are ignored.
     */
    public void close(String id) {
        Socket socket = sockets.get(id);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * An unknown port returns at once; because the server is removed first, a second stop for the
     * same port does nothing.
     */
    public void stop(int port) {
        ServerSocket server = servers.remove(port);
        if (server == null) {
            return;
        }
        try {
            server.close();
            // The accept thread may still hold the port open: stop returns once it has ended.
            acceptors.remove(port).join();
        } catch (IOException | InterruptedException ignored) {
        }
        // This sweep runs after the accept thread has ended, so no new connection for this port
        // appears during it; each close ends that connection's reader, which reports onClose.
        for (Map.Entry<String, Integer> e : portOf.entrySet()) {
            if (e.getValue() == port) {
                close(e.getKey());
            }
        }
    }

    /**
     * stop removes entries while this loop iterates; ConcurrentHashMap's key-set iterator allows
     * that.
     */
    public void stopAll() {
        for (Integer port : servers.keySet()) {
            stop(port);
        }
    }
}
