package downloadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the server that serves the adult forms' downloads (R.string.download_cat): a small
 * HTTP server on localhost that answers GET /cat&lt;N&gt;.zip with a zip, protected with the
 * password it was started with, of the placeholder frames in a folder (stubs/download): every
 * frame, and of the backgrounds background&lt;M&gt;.png only form N's. A form without a
 * background there is unknown (404). Each zip is built from the files when asked for.
 */
public class DownloadServer {
    private static final Pattern ZIP = Pattern.compile("/cat(\\d+)\\.zip");
    private static final Pattern BACKGROUND = Pattern.compile("background(\\d+)\\.png");

    private final HttpServer http;
    private final File frames;
    private final char[] password;

    public DownloadServer(File frames, String password, int port) throws IOException {
        this.frames = frames;
        this.password = password.toCharArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Matcher m = ZIP.matcher(exchange.getRequestURI().getPath());
        File zip = null;
        try {
            if (m.matches() && new File(frames, "background" + m.group(1) + ".png").isFile()) {
                zip = buildZip(m.group(1));
                exchange.sendResponseHeaders(200, zip.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(zip.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
            if (zip != null) {
                zip.delete();
            }
        }
    }

    private File buildZip(String form) throws IOException {
        File file = File.createTempFile("cat" + form, ".zip");
        file.delete();
        try (ZipFile zip = new ZipFile(file, password)) {
            add(zip, frames, "", form);
        }
        return file;
    }

    private void add(ZipFile zip, File dir, String prefix, String form) throws IOException {
        for (File f : dir.listFiles()) {
            Matcher bg = BACKGROUND.matcher(f.getName());
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/", form);
            } else if (!bg.matches() || bg.group(1).equals(form)) {
                ZipParameters p = new ZipParameters();
                p.setEncryptFiles(true);
                p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                p.setFileNameInZip(prefix + f.getName());
                zip.addFile(f, p);
            }
        }
    }

    /** args: [frames folder (stubs/download)] [password (ZIP_PASSWORD, as the app passes)] [port (8627)] */
    public static void main(String[] args) throws IOException {
        File frames = new File(args.length > 0 ? args[0] : "stubs/download");
        String password = args.length > 1 ? args[1] : "ZIP_PASSWORD";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8627;
        new DownloadServer(frames, password, port).start();
        System.out.println("serving " + frames + " on http://localhost:" + port + "/cat<N>.zip");
    }
}
