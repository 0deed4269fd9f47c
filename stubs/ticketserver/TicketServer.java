// Stand-in for the report ticket server that ReportActivity posts to, which is not available
// here: accepts form-encoded createticket posts on 127.0.0.1 and appends them to a file.
package ticketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class TicketServer {

    private static final String PATH = "/main/api.php";
    private static final int MAX_BODY = 1 << 20;
    private static final String[] FIELDS = {"app_package_name", "version", "email", "user_name", "report_desc"};
    private static final String[] REQUIRED = {"app_package_name", "email", "user_name", "report_desc"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final File tickets;
    private final Object lock = new Object();
    private long nextTicket;
    private boolean needsNewline;

    private TicketServer(int port, File tickets) throws IOException {
        this.tickets = tickets;
        scanExisting();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handleExchange(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ticketserver");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
    }

    public static TicketServer start(int port, File tickets) throws IOException {
        TicketServer s = new TicketServer(port, tickets);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/ticketserver/TicketServer.java <port> <tickets-file>");
            System.exit(2);
        }
        TicketServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Ticket server on http://127.0.0.1:" + s.getPort() + PATH
                + "?action=createticket, tickets in " + new File(args[1]).getAbsolutePath());
    }

    private void scanExisting() throws IOException {
        long count = 0;
        long highest = 0;
        if (tickets.isFile()) {
            List<String> lines = Files.readAllLines(tickets.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                count++;
                int tab = line.indexOf('\t');
                try {
                    highest = Math.max(highest, Long.parseLong(tab < 0 ? line.trim() : line.substring(0, tab).trim()));
                } catch (NumberFormatException ignored) {
                    // not a ticket line of ours; it still counts
                }
            }
            if (tickets.length() > 0) {
                try (RandomAccessFile f = new RandomAccessFile(tickets, "r")) {
                    f.seek(tickets.length() - 1);
                    needsNewline = f.read() != '\n';
                }
            }
        }
        nextTicket = Math.max(count, highest) + 1;
    }

    private void handleExchange(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        if (!"POST".equals(ex.getRequestMethod()) || !PATH.equals(ex.getRequestURI().getPath())
                || query == null || !"createticket".equals(query.get("action"))) {
            reply(ex, 404, fail("not found"));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Charset charset = StandardCharsets.UTF_8;
        if (type != null) {
            String[] parts = type.split(";");
            if (!parts[0].trim().equalsIgnoreCase("application/x-www-form-urlencoded")) {
                reply(ex, 200, fail("content type must be application/x-www-form-urlencoded"));
                return;
            }
            for (int i = 1; i < parts.length; i++) {
                String p = parts[i].trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        reply(ex, 200, fail("unsupported charset"));
                        return;
                    }
                }
            }
        }
        byte[] body = readBody(ex.getRequestBody());
        if (body == null) {
            reply(ex, 413, fail("request too large"));
            return;
        }
        Map<String, String> form = parseForm(new String(body, charset), charset);
        if (form == null) {
            reply(ex, 200, fail("malformed form body"));
            return;
        }
        for (String name : REQUIRED) {
            String v = form.get(name);
            if (v == null || v.trim().isEmpty()) {
                reply(ex, 200, fail("missing field " + name));
                return;
            }
        }
        if (!JsonCheck.isObject(form.get("report_desc"))) {
            reply(ex, 200, fail("report_desc is not a JSON object"));
            return;
        }
        StringBuilder record = new StringBuilder("{");
        for (String name : FIELDS) {
            String v = form.get(name);
            if (record.length() > 1) {
                record.append(',');
            }
            record.append(quote(name)).append(':').append(quote(v == null ? "" : v));
        }
        record.append('}');
        long ticket;
        try {
            ticket = store(record.toString());
        } catch (IOException e) {
            reply(ex, 500, fail("could not store ticket"));
            return;
        }
        reply(ex, 200, "{\"statuscode\":\"1\",\"ticket\":\"" + ticket + "\"}");
    }

    private long store(String record) throws IOException {
        synchronized (lock) {
            File parent = tickets.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long ticket = nextTicket;
            String line = (needsNewline ? "\n" : "") + ticket + "\t" + record + "\n";
            try (OutputStream out = new FileOutputStream(tickets, true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            }
            needsNewline = false;
            nextTicket++;
            return ticket;
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            if (out.size() + n > MAX_BODY) {
                return null;
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a=b&c=d; the first value of a repeated name wins. Returns null if malformed. */
    private static Map<String, String> parseForm(String raw, Charset charset) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset.name());
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset.name());
                if (!map.containsKey(name)) {
                    map.put(name, value);
                }
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
        return map;
    }

    private static String fail(String message) {
        return "{\"statuscode\":\"0\",\"message\":" + quote(message) + "}";
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                case '\b': b.append("\\b"); break;
                case '\f': b.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }

    /** Strict JSON syntax checker (RFC 8259 grammar), no value building. */
    static final class JsonCheck {
        private static final int MAX_DEPTH = 512;
        private final String s;
        private int pos;

        private JsonCheck(String s) {
            this.s = s;
        }

        static boolean isObject(String text) {
            JsonCheck c = new JsonCheck(text);
            try {
                c.ws();
                if (c.peek() != '{') {
                    return false;
                }
                c.value(0);
                c.ws();
                return c.pos == text.length();
            } catch (IllegalStateException e) {
                return false;
            }
        }

        private int peek() {
            return pos < s.length() ? s.charAt(pos) : -1;
        }

        private void expect(char c) {
            if (peek() != c) {
                throw new IllegalStateException();
            }
            pos++;
        }

        private void ws() {
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {
                    return;
                }
                pos++;
            }
        }

        private void value(int depth) {
            if (depth > MAX_DEPTH) {
                throw new IllegalStateException();
            }
            ws();
            int c = peek();
            if (c == '{') {
                pos++;
                ws();
                if (peek() == '}') {
                    pos++;
                    return;
                }
                while (true) {
                    ws();
                    string();
                    ws();
                    expect(':');
                    value(depth + 1);
                    ws();
                    if (peek() == ',') {
                        pos++;
                    } else {
                        expect('}');
                        return;
                    }
                }
            } else if (c == '[') {
                pos++;
                ws();
                if (peek() == ']') {
                    pos++;
                    return;
                }
                while (true) {
                    value(depth + 1);
                    ws();
                    if (peek() == ',') {
                        pos++;
                    } else {
                        expect(']');
                        return;
                    }
                }
            } else if (c == '"') {
                string();
            } else if (c == '-' || (c >= '0' && c <= '9')) {
                number();
            } else if (!literal("true") && !literal("false") && !literal("null")) {
                throw new IllegalStateException();
            }
        }

        private boolean literal(String word) {
            if (s.startsWith(word, pos)) {
                pos += word.length();
                return true;
            }
            return false;
        }

        private void string() {
            expect('"');
            while (true) {
                int c = peek();
                if (c < 0x20) {
                    throw new IllegalStateException();
                }
                pos++;
                if (c == '"') {
                    return;
                }
                if (c == '\\') {
                    int e = peek();
                    pos++;
                    if (e == 'u') {
                        for (int i = 0; i < 4; i++) {
                            if (!isHex(peek())) {
                                throw new IllegalStateException();
                            }
                            pos++;
                        }
                    } else if (e < 0 || "\"\\/bfnrt".indexOf(e) < 0) {
                        throw new IllegalStateException();
                    }
                }
            }
        }

        private void number() {
            if (peek() == '-') {
                pos++;
            }
            if (peek() == '0') {
                pos++;
            } else {
                digits();
            }
            if (peek() == '.') {
                pos++;
                digits();
            }
            if (peek() == 'e' || peek() == 'E') {
                pos++;
                if (peek() == '+' || peek() == '-') {
                    pos++;
                }
                digits();
            }
        }

        private void digits() {
            if (!isDigit(peek())) {
                throw new IllegalStateException();
            }
            while (isDigit(peek())) {
                pos++;
            }
        }

        private static boolean isHex(int c) {
            return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
        }

        private static boolean isDigit(int c) {
            return c >= '0' && c <= '9';
        }
    }
}
