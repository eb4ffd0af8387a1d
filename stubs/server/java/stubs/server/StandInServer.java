package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the backend API (the REST server at NetConstant.ip, which can't be had here).
 * A small HTTP server on a loopback port that keeps its data in memory, starting from
 * stubs/server/seed.json, and answers the endpoints the app calls, one table of path -> handler
 * filled by one class per API area (UserApi, BaseApi, WorksApi, EduApi) and StandInApi (the
 * stand-in's own test endpoints). /files/NAME serves the bytes of stubs/server/files/NAME.
 *
 * The seed and the files are read by path, relative to the working directory, which is the
 * project root for Maven and the run command (or from the folder given to the constructor).
 *
 * Run alone: java stubs.server.StandInServer [port]  (prints the port on its first line).
 */
public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dir;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    /** Uses stubs/server under the working directory (the project root). */
    public StandInServer() {
        this(new File("stubs/server"));
    }

    /** Uses dir/seed.json and dir/files/. */
    public StandInServer(File dir) {
        this.dir = dir;
        new UserApi(store).addTo(routes);
        new BaseApi(store).addTo(routes);
        new WorksApi(store).addTo(routes);
        new SocialApi(store).addTo(routes);
        new EduApi(store).addTo(routes);
        new SchoolApi(store).addTo(routes);
        new ClassroomApi(store).addTo(routes);
        new TeacherClassApi(store).addTo(routes);
        new CourseContentApi(store).addTo(routes);
        new HomeworkApi(store).addTo(routes);
        new MusicApi(store).addTo(routes);
        new UploadApi(store).addTo(routes);
        new MineApi(store).addTo(routes);
        new YunsApi(store).addTo(routes);
        new LiveApi(store).addTo(routes);
        new MessageApi(store).addTo(routes);
        new WalletApi(store).addTo(routes);
        new CoachApi(store).addTo(routes);
        new CompetitionApi(store).addTo(routes);
        new PianoApi(store).addTo(routes);
        new UpdateApi(store).addTo(routes);
        new StandInApi(store).addTo(routes);
    }

    /** Starts on 127.0.0.1:port (0: a free port) and returns the port it listens on. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return port();
    }

    /** Stops the server; its port is free again. */
    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            log("stopped");
        }
    }

    /** Throws away every change and reloads the seed data. */
    public void reset() throws IOException {
        store.load(new File(dir, "seed.json"), baseUrl);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value for NetConstant.ip (system property api.ip). */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** The last SMS code the server "sent" to this phone, or null (same as GET /standin/sms). */
    public String smsCode(String phone) {
        return Store.str(StandInApi.lastSms(store, phone), "code");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/user-api/help/")) {
                // the help pages (setting help.ip) are files/help/NAME
                serveFile(ex, "help/" + path.substring("/user-api/help/".length()));
                return;
            }
            Req req;
            try {
                req = new Req(ex);
            } catch (RuntimeException e) {
                log("bad request " + ex.getRequestURI() + ": " + e);
                sendReply(ex, Reply.error(400, "bad request: " + e));
                return;
            }
            if (req.path.isEmpty()) {
                // a file goes up at a phone's pace, 1 MB a second: a MIDI is up before its film
                try {
                    Thread.sleep(req.body.length / 1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Handler h = routes.get(req.path);
            Reply reply;
            if (h == null) {
                log("no endpoint for " + req);
                reply = Reply.error(404, "no such endpoint: " + req.path);
            } else {
                synchronized (store) {
                    try {
                        reply = h.handle(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = Reply.error(500, "stand-in error: " + e);
                    }
                }
                String out = String.valueOf(reply.body);
                log(req + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
            }
            sendReply(ex, reply);
        } finally {
            ex.close();
        }
    }

    private static void sendReply(HttpExchange ex, Reply reply) throws IOException {
        send(ex, reply.status, "application/json;charset=UTF-8", GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File uploaded = UploadApi.stored(store, name);
        if (uploaded != null) {
            String type = Files.probeContentType(new File(name).toPath());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(uploaded.toPath()));
            return;
        }
        File root = new File(dir, "files").getCanonicalFile();
        File f = new File(root, name).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            log("no file " + name);
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(port);
        log("listening on " + server.baseUrl() + ", data from stubs/server/seed.json");
        System.out.flush();
        Thread.currentThread().join();
    }
}
