/*
 * Stand-in for the station data service (XML-RPC: geoSearch, search, getGarage) and for the
 * communes API (GET /communes?codePostal=...&nom=...&fields=...), serving also the station images
 * (GET /images/<file> on the XML-RPC server). Everything listens on 127.0.0.1 with ephemeral ports. The data comes from
 * the class-path resources /stations.json, /communes.json and /images/*.png.
 */
package standin;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.*;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.TypeSerializerImpl;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StandInServer {

    /** One review (avis) as written in stations.json. */
    static class Review { int id, note; String text, email, date; boolean validated, verified; }

    /** One station as written in stations.json. */
    static class Station {
        int id;
        String name, image, street, zip, city, telephone, website, email;
        double lat, lon, note;
        List<String> manufacturers = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
    }

    private static final TypeSerializer STRING = new TypeSerializerImpl() {
        @Override public void write(ContentHandler h, Object o) throws SAXException {
            write(h, "string", o.toString());
        }
    };

    private final List<Station> stations;
    private final JsonArray communes;
    private final XmlRpcStreamServer rpc = new XmlRpcStreamServer() { };
    private HttpServer rpcHttp, geoHttp;
    private ExecutorService executor;

    private StandInServer() throws IOException {
        stations = new Gson().fromJson(new String(resource("/stations.json"), StandardCharsets.UTF_8),
                new TypeToken<List<Station>>() { }.getType());
        communes = JsonParser.parseString(new String(resource("/communes.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        rpc.setHandlerMapping(method -> request -> call(method, request));
        // aXMLRPC (without FLAGS_DEFAULT_TYPE_STRING) rejects a <value> without a type element, so
        // strings are written as <string>...</string> instead of Apache's bare <value>...</value>.
        rpc.setTypeFactory(new TypeFactoryImpl(rpc) {
            @Override public TypeSerializer getSerializer(XmlRpcStreamConfig cfg, Object o) throws SAXException {
                return o instanceof String ? STRING : super.getSerializer(cfg, o);
            }
        });
        rpc.setErrorLogger(new XmlRpcErrorLogger() {     // faults are expected answers, keep quiet
            @Override public void log(String msg, Throwable t) { }
            @Override public void log(String msg) { }
        });
    }

    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
        s.rpcHttp = HttpServer.create(new InetSocketAddress(local, 0), 0);
        s.rpcHttp.createContext("/main/xmlrpc.php", s::handleRpc);
        s.rpcHttp.createContext("/images/", s::handleImage);
        s.geoHttp = HttpServer.create(new InetSocketAddress(local, 0), 0);
        s.geoHttp.createContext("/communes", s::handleCommunes);
        for (HttpServer h : new HttpServer[] {s.rpcHttp, s.geoHttp}) {
            h.setExecutor(s.executor);
            h.start();
        }
        return s;
    }

    public String xmlRpcUrl() {
        return "http://127.0.0.1:" + rpcHttp.getAddress().getPort() + "/main/xmlrpc.php";
    }

    public String geoApiBase() {
        return "http://127.0.0.1:" + geoHttp.getAddress().getPort();
    }

    public void stop() {
        rpcHttp.stop(0);
        geoHttp.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- XML-RPC

    private Object call(String method, XmlRpcRequest r) throws XmlRpcException {
        switch (method) {
            case "geoSearch": {
                double lat = num(r, 0), lon = num(r, 1), km = num(r, 2);
                return select(s -> distanceKm(lat, lon, s.lat, s.lon) <= km);
            }
            case "search": {
                int type = (int) num(r, 0);
                String text = r.getParameterCount() > 1 && r.getParameter(1) != null ? r.getParameter(1).toString().trim() : "";
                if (text.isEmpty()) throw new XmlRpcException(2, "Le texte de recherche est vide");
                String lower = text.toLowerCase(Locale.ROOT);
                Predicate<Station> match;
                switch (type) {
                    case 1: match = s -> s.city.equalsIgnoreCase(text); break;
                    case 2: match = s -> s.zip.equals(text); break;
                    case 3: match = s -> s.name.toLowerCase(Locale.ROOT).contains(lower); break;
                    default: throw new XmlRpcException(3, "Type de recherche inconnu : " + type);
                }
                Object[] found = select(match);
                if (found.length == 0) throw new XmlRpcException(4, "Aucun garage trouvé");
                return found;
            }
            case "getGarage": {
                int id = (int) num(r, 0);
                for (Station s : stations) if (s.id == id) return full(s);
                throw new XmlRpcException(5, "Garage inconnu : " + id);
            }
            default:
                throw new XmlRpcException(1, "Méthode inconnue : " + method);
        }
    }

    private Object[] select(Predicate<Station> match) {
        return stations.stream().filter(match).map(this::basic).toArray();
    }

    private static double num(XmlRpcRequest r, int i) throws XmlRpcException {
        Object o = i < r.getParameterCount() ? r.getParameter(i) : null;
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            throw new XmlRpcException(6, "Paramètre " + (i + 1) + " invalide pour " + r.getMethodName());
        }
    }

    /** Great-circle (haversine) distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private Map<String, Object> basic(Station s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("image", "http://127.0.0.1:" + rpcHttp.getAddress().getPort() + "/images/" + s.image);
        m.put("name", s.name);
        m.put("telephone", nz(s.telephone));
        m.put("note", s.note == Math.rint(s.note) ? (Object) (int) s.note : (Object) s.note);
        m.put("adress", Map.of("latitude", s.lat, "longitude", s.lon, "PostalCodeNumber", s.zip,
                "ThoroughfareName", nz(s.street), "localityName", s.city));
        return m;
    }

    private Map<String, Object> full(Station s) {
        Map<String, Object> m = basic(s);
        m.put("nbAvis", s.reviews.size());
        m.put("website", nz(s.website));
        m.put("email", nz(s.email));
        m.put("approved_manufacturer", s.manufacturers.stream().map(name -> Map.of("name", name)).toArray());
        m.put("avis", s.reviews.stream().map(a -> Map.of("id", a.id, "text", nz(a.text), "email", nz(a.email),
                "validated", a.validated ? "1" : "0", "verified", a.verified ? "1" : "0",
                "note", a.note, "date", nz(a.date))).toArray());
        return m;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private void handleRpc(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            text(ex, 405, "XML-RPC attend une requête POST");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlRpcHttpRequestConfigImpl cfg = new XmlRpcHttpRequestConfigImpl();
        cfg.setEncoding("UTF-8");
        try {
            rpc.execute(cfg, new ServerStreamConnection() {
                public InputStream newInputStream() { return ex.getRequestBody(); }
                public OutputStream newOutputStream() { return out; }
                public void close() { }
            });
        } catch (XmlRpcException e) {
            text(ex, 500, String.valueOf(e.getMessage()));
            return;
        }
        send(ex, 200, "text/xml; charset=UTF-8", out.toByteArray());
    }

    // ---------------------------------------------------------------- HTTP

    private void handleCommunes(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        try {
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim() : "");
            }
        } catch (IllegalArgumentException e) {
            sendJson(ex, 400, error("Paramètres de requête mal encodés"));
            return;
        }
        String cp = q.getOrDefault("codePostal", ""), nom = q.getOrDefault("nom", "");
        if (cp.isEmpty() && nom.isEmpty()) {
            sendJson(ex, 400, error("Il faut au moins un des paramètres codePostal ou nom"));
            return;
        }
        String fields = q.getOrDefault("fields", "");
        String[] wanted = (fields.isEmpty() ? "nom,contour" : fields).split(",");
        JsonArray result = new JsonArray();
        for (JsonElement e : communes) {
            JsonObject c = e.getAsJsonObject();
            boolean zipOk = cp.isEmpty();
            for (JsonElement z : c.getAsJsonArray("codesPostaux")) zipOk |= z.getAsString().equals(cp);
            // Names match only whole and ignoring case here, whereas the public communes API this
            // imitates also answers partial or approximate names.
            boolean nameOk = nom.isEmpty() || c.get("nom").getAsString().equalsIgnoreCase(nom);
            if (!zipOk || !nameOk) continue;
            JsonObject o = new JsonObject();
            for (String f : wanted) if (c.has(f.trim())) o.add(f.trim(), c.get(f.trim()));
            result.add(o);
        }
        sendJson(ex, 200, result.toString());
    }

    private static String error(String message) {
        return new Gson().toJson(Map.of("code", 400, "message", message));
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        byte[] png = name.isEmpty() || name.contains("/") || name.contains("..") ? null : resourceOrNull("/images/" + name);
        if (png == null) {
            text(ex, 404, "Image introuvable : " + name);
        } else {
            send(ex, 200, "image/png", png);
        }
    }

    private static void text(HttpExchange ex, int status, String message) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] resourceOrNull(String path) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static byte[] resource(String path) throws IOException {
        byte[] b = resourceOrNull(path);
        if (b == null) throw new IOException("Ressource absente du class path : " + path);
        return b;
    }
}
