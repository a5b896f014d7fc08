// Stand-in for Google Drive's v3 service, which can't be had here. It serves, on this machine, the endpoints that
// DriveServiceHelper calls: list (spaces=appDataFolder), create with media (resumable upload), get with alt=media
// and delete. Files are kept in memory while it runs, apart for each account: the account is the Authorization
// header the GoogleAccountCredential stand-in sends ("Bearer <email>"), as Drive's app-data space is per account.
// The app talks to it when the system property drive.rootUrl holds getRootUrl(); unset, it uses Google's Drive.
// Run: java -cp <app classes and libraries> drive.ServidorDrive [port]   (no port or 0: a free one)
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class ServidorDrive {

    /** A file of an account's app-data space. */
    public static class Archivo {
        public final String id, nombre;
        public final byte[] contenido;
        public final Date modificado;

        Archivo(String id, String nombre, byte[] contenido) {
            this.id = id;
            this.nombre = nombre;
            this.contenido = contenido;
            this.modificado = new Date();
        }
    }

    /** A resumable upload that has been started and not finished. */
    private static class Subida {
        final String cuenta, nombre;
        byte[] recibido = new byte[0];

        Subida(String cuenta, String nombre) {
            this.cuenta = cuenta;
            this.nombre = nombre;
        }
    }

    private final HttpServer servidor;
    private final Map<String, Map<String, Archivo>> cuentas = new HashMap<>();
    private final Map<String, Subida> subidas = new HashMap<>();

    public ServidorDrive(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", this::atender);
    }

    public static void main(String[] args) throws Exception {
        ServidorDrive s = new ServidorDrive(args.length > 0 ? Integer.parseInt(args[0]) : 0).iniciar();
        System.out.println("-Ddrive.rootUrl=" + s.getRootUrl());
        Thread.currentThread().join();
    }

    public ServidorDrive iniciar() {
        servidor.start();
        return this;
    }

    public void detener() {
        servidor.stop(0);
    }

    /** The value for drive.rootUrl. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
    }

    /** The files of the account whose Authorization header is "Bearer " + email, oldest first. */
    public synchronized List<Archivo> archivos(String email) {
        return new ArrayList<>(espacio("Bearer " + email).values());
    }

    private Map<String, Archivo> espacio(String cuenta) {
        return cuentas.computeIfAbsent(cuenta, c -> new LinkedHashMap<>());
    }

    private synchronized void atender(HttpExchange ex) throws IOException {
        try {
            String cuenta = ex.getRequestHeaders().getFirst("Authorization");
            if (cuenta == null) {
                error(ex, 401, "Login Required");
                return;
            }
            Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
            String ruta = ex.getRequestURI().getPath();
            String metodo = ex.getRequestMethod();

            if (ruta.equals("/upload/drive/v3/files")) {
                if (metodo.equals("POST") && "resumable".equals(q.get("uploadType"))) {
                    iniciarSubida(ex, cuenta);
                } else if (metodo.equals("PUT") && subidas.containsKey(q.get("upload_id"))) {
                    recibirSubida(ex, q.get("upload_id"));
                } else {
                    error(ex, 400, "Only resumable uploads are served");
                }
                return;
            }
            if (ruta.equals("/drive/v3/files") && metodo.equals("GET")) {
                listar(ex, cuenta, q.get("spaces"));
                return;
            }
            String prefijo = ruta.startsWith("/download/") ? "/download/drive/v3/files/" : "/drive/v3/files/";
            if (!ruta.startsWith(prefijo) || ruta.length() == prefijo.length()) {
                error(ex, 404, "Not Found");
                return;
            }
            String id = ruta.substring(prefijo.length());
            Archivo archivo = espacio(cuenta).get(id);
            if (archivo == null) {
                error(ex, 404, "File not found: " + id);
            } else if (metodo.equals("DELETE")) {
                espacio(cuenta).remove(id);
                ex.sendResponseHeaders(204, -1);
            } else if (metodo.equals("GET") && "media".equals(q.get("alt"))) {
                descargar(ex, archivo);
            } else if (metodo.equals("GET")) {
                json(ex, 200, aJson(archivo));
            } else {
                error(ex, 405, "Method Not Allowed");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Reads the metadata and answers with the session URL the client sends the bytes to. */
    private void iniciarSubida(HttpExchange ex, String cuenta) throws IOException {
        String cuerpo = new String(cuerpo(ex), StandardCharsets.UTF_8);
        JsonObject metadata = cuerpo.isEmpty() ? new JsonObject() : new Gson().fromJson(cuerpo, JsonObject.class);
        String nombre = metadata.has("name") ? metadata.get("name").getAsString() : "Untitled";
        String idSubida = UUID.randomUUID().toString();
        subidas.put(idSubida, new Subida(cuenta, nombre));
        ex.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + idSubida);
        ex.sendResponseHeaders(200, -1);
    }

    /**
     * Takes a chunk sent with "Content-Range: bytes first-last/total" (an empty one has "*" for first-last), put at
     * first. The file is created once all total bytes are in; before that the answer is 308 with the range received.
     */
    private void recibirSubida(HttpExchange ex, String idSubida) throws IOException {
        Subida subida = subidas.get(idSubida);
        byte[] trozo = cuerpo(ex);
        String rango = ex.getRequestHeaders().getFirst("Content-Range");
        String total = rango == null ? "*" : rango.substring(rango.indexOf('/') + 1);
        int desde = rango == null || rango.startsWith("bytes *") ? subida.recibido.length
                : Integer.parseInt(rango.substring(6, rango.indexOf('-')).trim());
        byte[] recibido = Arrays.copyOf(subida.recibido, Math.min(desde, subida.recibido.length) + trozo.length);
        System.arraycopy(trozo, 0, recibido, recibido.length - trozo.length, trozo.length);
        subida.recibido = recibido;
        if (total.equals("*") || Long.parseLong(total) > recibido.length) {
            if (recibido.length > 0) {
                ex.getResponseHeaders().set("Range", "bytes=0-" + (recibido.length - 1));
            }
            ex.sendResponseHeaders(308, -1);
            return;
        }
        subidas.remove(idSubida);
        Archivo archivo = new Archivo(UUID.randomUUID().toString().replace("-", ""), subida.nombre, recibido);
        espacio(subida.cuenta).put(archivo.id, archivo);
        json(ex, 200, aJson(archivo));
    }

    private void listar(HttpExchange ex, String cuenta, String spaces) throws IOException {
        JsonArray files = new JsonArray();
        // Every file here lives in appDataFolder, which a listing shows only when asked for it.
        if (spaces != null && Arrays.asList(spaces.split(",")).contains("appDataFolder")) {
            for (Archivo archivo : espacio(cuenta).values()) {
                files.add(aJson(archivo));
            }
        }
        JsonObject lista = new JsonObject();
        lista.addProperty("kind", "drive#fileList");
        lista.add("files", files);
        json(ex, 200, lista);
    }

    /** The bytes, or the part a "Range: bytes=first-last" header asks for. */
    private void descargar(HttpExchange ex, Archivo archivo) throws IOException {
        byte[] datos = archivo.contenido;
        String rango = ex.getRequestHeaders().getFirst("Range");
        int codigo = 200;
        if (rango != null && rango.startsWith("bytes=") && datos.length > 0) {
            String[] limites = rango.substring(6).split("-", -1);
            int desde = Integer.parseInt(limites[0]);
            int hasta = limites[1].isEmpty() ? datos.length - 1 : (int) Math.min(Long.parseLong(limites[1]), datos.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + desde + "-" + hasta + "/" + datos.length);
            datos = Arrays.copyOfRange(datos, desde, hasta + 1);
            codigo = 206;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(codigo, datos.length == 0 ? -1 : datos.length);
        try (OutputStream salida = ex.getResponseBody()) {
            salida.write(datos);
        }
    }

    /** The request's body; the client gzips what it sends unless told not to. */
    private static byte[] cuerpo(HttpExchange ex) throws IOException {
        InputStream entrada = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            entrada = new GZIPInputStream(entrada);
        }
        return entrada.readAllBytes();
    }

    private static JsonObject aJson(Archivo archivo) {
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject file = new JsonObject();
        file.addProperty("kind", "drive#file");
        file.addProperty("id", archivo.id);
        file.addProperty("name", archivo.nombre);
        file.addProperty("modifiedByMeTime", rfc3339.format(archivo.modificado));
        return file;
    }

    private static void error(HttpExchange ex, int codigo, String mensaje) throws IOException {
        JsonObject detalle = new JsonObject();
        detalle.addProperty("code", codigo);
        detalle.addProperty("message", mensaje);
        JsonObject cuerpo = new JsonObject();
        cuerpo.add("error", detalle);
        json(ex, codigo, cuerpo);
    }

    private static void json(HttpExchange ex, int codigo, JsonObject cuerpo) throws IOException {
        byte[] datos = cuerpo.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(codigo, datos.length);
        try (OutputStream salida = ex.getResponseBody()) {
            salida.write(datos);
        }
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    q.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
