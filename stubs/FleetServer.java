/*
 * A stand-in for the two outside servers that the app calls: the fleet server (Apputils' URLs) and the
 * map service's reverse geocoding (ReverseGeocode). It answers from a small data file, computed from
 * it; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run: java stubs/FleetServer.java PORT stubs/fleet-data.txt
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FleetServer {
    static final List<String[]> users = new ArrayList<>();    // name, password, manager id or "deactivated"
    static final List<String[]> vehicles = new ArrayList<>(); // manager id, status, name
    static final List<String[]> places = new ArrayList<>();   // lat, lon, name

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] f = line.trim().split("\\s+", 4);
            if (f[0].equals("user")) users.add(new String[] {f[1], f[2], f[3]});
            else if (f[0].equals("vehicle")) vehicles.add(new String[] {f[1], f[2], f[3]});
            else if (f[0].equals("place")) places.add(new String[] {f[1], f[2], f[3]});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", FleetServer::handle);
        server.start();
        System.out.println("FleetServer listening on 127.0.0.1:" + args[0]);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        int status = 200;
        if (path.endsWith("/controllerServlet") && "andro_login".equals(q.get("Operation"))) {
            body = login(q.get("uid"), q.get("passwd"));
        } else if (path.endsWith("/getandrojson.jsp") && "getstatus".equals(q.get("opr"))) {
            body = counts(q.get("mid"));
        } else if (path.endsWith("/getandrojson.jsp") && "getVehileByMid".equals(q.get("opr"))) {
            body = vehicleList(q.get("mid"), null);
        } else if (path.endsWith("/getandrojson.jsp") && "getVehicleByStatus".equals(q.get("opr"))) {
            body = vehicleList(q.get("mid"), q.get("status"));
        } else if (path.endsWith("/maps/api/geocode/json") && q.containsKey("latlng")) {
            body = geocode(q.get("latlng"));
        } else {
            body = "not found";
            status = 404;
        }
        System.out.println(exchange.getRequestURI() + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String login(String name, String password) {
        for (String[] user : users) {
            if (user[0].equals(name) && user[1].equals(password)) {
                return user[2].equals("deactivated") ? "-2" : user[2];
            }
        }
        return "-1";
    }

    static String counts(String mid) {
        Map<String, Integer> count = new HashMap<>();
        int total = 0;
        for (String[] vehicle : vehicles) {
            if (vehicle[0].equals(mid)) {
                count.merge(vehicle[1], 1, Integer::sum);
                total++;
            }
        }
        return "[{\"running\":\"" + count.getOrDefault("moving", 0) + "\",\"stop\":\"" + count.getOrDefault("stop", 0)
                + "\",\"ideal\":\"" + count.getOrDefault("ideal", 0) + "\",\"dead\":\"" + count.getOrDefault("dead", 0)
                + "\",\"total\":\"" + total + "\"}]";
    }

    static String vehicleList(String mid, String status) {
        List<String> items = new ArrayList<>();
        for (String[] vehicle : vehicles) {
            if (vehicle[0].equals(mid) && (status == null || vehicle[1].equals(status))) {
                items.add("{\"devicename\":" + quote(vehicle[2]) + "}");
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    static String geocode(String latlng) {
        String[] at = latlng.split(",");
        double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : places) {
            double dLat = Double.parseDouble(place[0]) - lat, dLon = Double.parseDouble(place[1]) - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        // Gives only a formatted_address for the single nearest place, or an empty results list,
        // and no status field. The public geocoding service answers each result with more fields,
        // plus a top-level status such as OK or ZERO_RESULTS.
        return "{\"results\":[" + (nearest == null ? "" : "{\"formatted_address\":" + quote(nearest[2]) + "}") + "]}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
