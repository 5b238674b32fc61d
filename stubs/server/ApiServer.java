// Stand-in for the app's backend API: accounts in memory, mail printed.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;

public class ApiServer {

  public static class Account {
    String id, name, point = "0", status = "success", message;
    public transient String pass, code; // no code: active
  }

  // under id, e-mail and social login
  public static Map<String, Account> accounts = new HashMap<>();

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8377), 0);
    server.createContext("/", exchange -> {
      Map<String, String> in = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody()), Map.class);
      byte[] out = answer(exchange.getRequestURI().getPath(), in).getBytes();
      exchange.sendResponseHeaders(200, out.length);
      exchange.getResponseBody().write(out);
      exchange.close();
    });
    server.start();
  }

  static synchronized String answer(String path, Map<String, String> in) {
    String email = in.get("email"), social = in.get("reg") + ":" + in.get("socialId");
    Account a = accounts.get(email);
    switch (path) {
      case "/signup":
        if (a != null) return reply(null, "E-mail taken");
        a = add(in.get("firstName") + " " + in.get("lastName"), email);
        a.pass = in.get("pass");
        a.code = "" + (1000 + new Random().nextInt(9000));
        System.out.println("Code for " + email + ": " + a.code);
        return reply(a, "Code sent");
      case "/otp_check":
        a = accounts.get(in.get("id"));
        if (a == null || !in.get("code").equals(a.code)) return reply(null, "Wrong code");
        a.code = null;
        if (accounts.containsKey(in.get("ref"))) a.point = "10";
        return reply(a, "Verified");
      case "/login":
        boolean known = a != null && a.code == null && in.get("pass").equals(a.pass);
        return known ? reply(a, "Welcome") : reply(null, "Wrong e-mail or password");
      case "/forgot_password":
        if (a != null) System.out.println("Reset link for " + email);
        return reply(a, a == null ? "Unknown e-mail" : "Reset link sent");
      default: // social login
        if (!accounts.containsKey(social)) {
          accounts.put(social, add(in.getOrDefault("firstName", social), email));
        }
        return reply(accounts.get(social), "Welcome");
    }
  }

  static Account add(String name, String email) {
    Account a = new Account();
    a.id = "" + (accounts.size() + 1);
    a.name = name;
    accounts.put(a.id, a);
    if (email != null) accounts.put(email, a);
    return a;
  }

  static String reply(Account a, String message) {
    if (a == null) {
      a = new Account();
      a.status = "failure";
    }
    a.message = message;
    return new Gson().toJson(a);
  }
}
