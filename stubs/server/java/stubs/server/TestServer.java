package stubs.server;

import java.io.IOException;

/**
 * Stand-in for the backend API: what a test calls to start it and point the app at it.
 *
 * <pre>
 * StandInServer server = TestServer.start();   // before anything loads NetConstant
 * ...
 * server.reset();                               // seed data again, e.g. in @Before
 * String code = server.smsCode("13800000001");  // the code the last SMS "sent"
 * </pre>
 *
 * start() runs one server per class loader and sets the system property api.ip to
 * "http://127.0.0.1:port", which NetConstant reads when it loads. NetConstant keeps the address
 * it read, so the server stays up for the rest of the test run (its threads are daemons) and
 * later calls return the same server; stop() is for the end of a run only.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    /** Starts the stand-in on a free loopback port (once) and sets api.ip to its address. */
    public static synchronized StandInServer start() throws IOException {
        if (server == null) {
            server = new StandInServer();
            server.start(0);
            StandInServer.log("for tests on " + server.baseUrl());
        }
        System.setProperty("api.ip", server.baseUrl());
        return server;
    }

    /** Stops the server started by start(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
