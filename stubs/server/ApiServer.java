/* Stand-in for the app's backend API: accounts in memory; the mail it would send is printed. */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApiServer {

    static class Account {
        String id, name, pass, code;
        int point;
        boolean active;
    }

    // each account under its id, its e-mail and its social login
    static final Map<String, Account> accounts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            Map<String, String> in = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody()), Map.class);
            byte[] out = new Gson().toJson(answer(exchange.getRequestURI().getPath(), in)).getBytes();
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    static synchronized Map<String, String> answer(String path, Map<String, String> in) {
        String email = in.get("email"), social = in.get("reg") + ":" + in.get("socialId");
        Account a = accounts.get(email);
        switch (path) {
            case "/signup":
                if (a != null) return reply(null, "E-mail already registered");
                a = add(in.get("firstName") + " " + in.get("lastName"), email);
                a.pass = in.get("pass");
                a.code = "" + (1000 + new Random().nextInt(9000));
                System.out.println("Code for " + email + ": " + a.code);
                return reply(a, "Enter the code we sent you");
            case "/otp_check":
                a = accounts.get(in.get("id"));
                if (a == null || !in.get("code").equals(a.code)) return reply(null, "Wrong code");
                a.active = true;
                if (accounts.containsKey(in.get("ref"))) a.point += 10;
                return reply(a, "Verified");
            case "/login":
                if (a == null || !a.active || !in.get("pass").equals(a.pass)) return reply(null, "Wrong e-mail or password");
                return reply(a, "Welcome");
            case "/forgot_password":
                if (a == null) return reply(null, "Unknown e-mail");
                System.out.println("Reset link for " + email);
                return reply(a, "Reset link sent");
            case "/social_login":
                if (!accounts.containsKey(social)) {
                    a = add(in.getOrDefault("firstName", social), email);
                    a.active = true;
                    accounts.put(social, a);
                }
                return reply(accounts.get(social), "Welcome");
        }
        return reply(null, "Unknown request");
    }

    static Account add(String name, String email) {
        Account a = new Account();
        a.id = "" + (accounts.size() + 1);
        a.name = name;
        accounts.put(a.id, a);
        if (email != null) accounts.put(email, a);
        return a;
    }

    static Map<String, String> reply(Account a, String message) {
        Map<String, String> out = new HashMap<>();
        out.put("status", a == null ? "failure" : "success");
        out.put("message", message);
        if (a != null) {
            out.put("id", a.id);
            out.put("name", a.name);
            out.put("point", "" + a.point);
        }
        return out;
    }
}
