/*
 * Stand-in for the account server, a sign-in service that is not rebuilt here. One small JDK-only
 * HTTP server on loopback serves both parts of the SDK: the login dialogs (register, send code,
 * bind, change password) and the OpenID screens (send code, bind). Accounts live in memory; a sent
 * code is a random 6-digit number that is kept and printed, standing in for the SMS.
 *
 * By hand: java stubs/accountserver/AccountServer.java [userId:loginName:password ...]
 * Each argument is an OpenID account known from the start. It listens on 127.0.0.1:8765.
 */
package accountserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountServer {
    public static final int PORT = 8765;

    /** The last code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The form fields of the last request. */
    public volatile Map<String, String> lastRequest;

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private static final class Account {
        final String userId;
        final String name;
        String password;
        String phone = "";

        Account(String userId, String name, String password) {
            this.userId = userId;
            this.name = name;
            this.password = password;
        }
    }

    public AccountServer(int port, String... openIdAccounts) throws IOException {
        for (String account : openIdAccounts) {
            String[] parts = account.split(":", 3);
            accounts.put(parts[1], new Account(parts[0], parts[1], parts[2]));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2) {
                    fields.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
                }
            }
            lastRequest = fields;
            byte[] reply = handle(exchange.getRequestURI().getPath(), fields).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String handle(String path, Map<String, String> fields) {
        String phone = fields.get("phone");
        Account account = accounts.get(String.valueOf(fields.get("account")));
        switch (path) {
            case "/register":
                if (account != null) {
                    return reply(1, "account taken", null);
                }
                account = new Account(String.valueOf(nextUserId.getAndIncrement()), fields.get("account"),
                        fields.get("passwd"));
                accounts.put(account.name, account);
                return reply(0, "ok", account);
            case "/sendcode":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("code for " + phone + ": " + code);
                return reply(0, "ok", null);
            case "/bind":
                if (account == null || !account.password.equals(fields.get("passwd"))) {
                    return reply(2, "wrong account or password", null);
                }
                return bind(account, phone, fields.get("code"));
            case "/changepwd":
                if (account == null || !account.password.equals(fields.get("oldpasswd"))) {
                    return reply(2, "wrong account or password", null);
                }
                account.password = fields.get("newpasswd");
                return reply(0, "ok", account);
            case "/openid/bind":
                account = accounts.values().stream()
                        .filter(a -> a.userId.equals(fields.get("userid"))).findFirst().orElse(null);
                String password = new String(Base64.getDecoder().decode(fields.get("password")),
                        StandardCharsets.UTF_8);
                // An empty password means the screen asked for none.
                if (account == null || !password.isEmpty() && !account.password.equals(password)) {
                    return reply(2, "wrong account or password", null);
                }
                return bind(account, phone, fields.get("code"));
            default:
                return reply(404, "unknown request " + path, null);
        }
    }

    /** Stores the phone when the code is the one sent to it; a code is good once. */
    private String bind(Account account, String phone, String code) {
        if (code == null || !codes.remove(phone, code)) {
            return reply(3, "wrong code", null);
        }
        account.phone = phone;
        return reply(0, "ok", account);
    }

    private static String reply(int code, String message, Account account) {
        StringBuilder json = new StringBuilder("{\"code\":").append(code).append(",\"msg\":").append(quote(message));
        if (account != null) {
            json.append(",\"userid\":").append(quote(account.userId)).append(",\"account\":")
                    .append(quote(account.name)).append(",\"mobile\":").append(quote(account.phone));
        }
        return json.append('}').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        new AccountServer(PORT, args);
        System.out.println("account server on 127.0.0.1:" + PORT);
    }
}
