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
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TicketServer {

    private static final String PATH = "/main/api.php";
    private static final String[] FIELDS = {"app_package_name", "version", "email", "user_name", "report_desc"};
    private static final String[] REQUIRED = {"app_package_name", "email", "user_name", "report_desc"};

    private final HttpServer server;
    private final File tickets;
    private long nextTicket = 1;

    private TicketServer(int port, File tickets) throws IOException {
        this.tickets = tickets;
        if (tickets.isFile()) {
            for (String line : Files.readAllLines(tickets.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    nextTicket++;
                }
            }
        }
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

    private void handleExchange(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if (!"POST".equals(ex.getRequestMethod()) || !PATH.equals(ex.getRequestURI().getPath())
                || query == null || !"createticket".equals(query.get("action"))) {
            reply(ex, 404, fail("not found"));
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = ex.getRequestBody();
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8));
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
        reply(ex, 200, "{\"statuscode\":\"1\",\"ticket\":\"" + store(record.toString()) + "\"}");
    }

    private synchronized long store(String record) throws IOException {
        long ticket = nextTicket++;
        try (OutputStream out = new FileOutputStream(tickets, true)) {
            out.write((ticket + "\t" + record + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return ticket;
    }

    /** Parses a=b&c=d; the first value of a repeated name wins. Returns null if malformed. */
    private static Map<String, String> parseForm(String raw) {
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
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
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
                c.value();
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

        private void value() {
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
                    value();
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
                    value();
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
