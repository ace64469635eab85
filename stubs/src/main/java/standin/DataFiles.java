// Host-only helper of the stand-in (no real counterpart): finds data files on the class path, as the game's
// resource manager would find them in mod jars and folders.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class DataFiles {
    private DataFiles() {
    }

    public static Map<String, String> find(String regex) {
        Map<String, String> found = new TreeMap<>();
        try {
            for (URL root : Collections.list(DataFiles.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
                scan(root, found, regex);
            }
            // Folder roots are scanned after the jars found by their manifests, so a folder file
            // at the same path replaces a jar's copy in the map.
            for (URL root : Collections.list(DataFiles.class.getClassLoader().getResources(""))) {
                scan(root, found, regex);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** The files under one class-path root (a folder, or a jar: URL ending in !/) whose path matches the regex. */
    public static void scan(URL url, Map<String, String> found, String regex) throws IOException {
        if (url.getProtocol().equals("jar")) {
            // For jar:file:/m.jar!/ the path is file:/m.jar!/, which is cut at !/ to the file URI
            // file:/m.jar.
            try (JarFile file = new JarFile(Path.of(URI.create(url.getPath().substring(0, url.getPath().indexOf("!/")))).toFile())) {
                for (var entry : Collections.list(file.entries())) {
                    if (entry.getName().matches(regex)) {
                        try (InputStream in = file.getInputStream(entry)) {
                            found.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } else if (url.getProtocol().equals("file")) {
            Path root;
            try {
                root = Path.of(url.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            if (!Files.isDirectory(root)) {
                return;
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString().replace('\\', '/');
                    if (name.matches(regex)) {
                        found.put(name, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }
}
