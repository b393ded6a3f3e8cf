// Stand-in for the game's promo-code server (promo.example/android/promo-codes/promo-code.php),
// which can't be had: it listens on 127.0.0.1 and answers the game's request, reached through
// Java's http.proxyHost/http.proxyPort settings. A code it has issued is good for every player and
// is answered with its bonus in the form that ActionResolverAndroid.promoCodeMessage parses;
// any other code is refused.
package com.bridetia.hangman.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PromoServer {
  private final HttpServer server;
  private final Map<String, String> bonuses = new HashMap<>();

  public PromoServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/android/promo-codes/promo-code.php", this::answer);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** Issues a code, as a newsletter does, with the coins and hints that it gives. */
  public void issue(String code, int scores, int helps) {
    bonuses.put(code, "scores=" + scores + ",helps=" + helps);
  }

  private void answer(HttpExchange exchange) throws IOException {
    Map<String, String> query = new HashMap<>();
    for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
      String[] keyValue = pair.split("=", 2);
      query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
    }
    String bonus = bonuses.get(query.get("code"));
    String body = bonus == null ? "code is wrong" : "code is ok:v=" + query.get("v") + "," + bonus + ".";
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public void stop() {
    server.stop(0);
  }
}
