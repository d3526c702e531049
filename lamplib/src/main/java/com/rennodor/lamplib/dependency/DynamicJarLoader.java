/*
 * Keeps one versioned library jar per prefix in a cache folder under the game directory, downloads
 * it on a background thread and opens it through a cached class loader. triggerDownload writes the
 * jar, then prunes other versions; getOrLoadClassLoader also prunes, requires the jar on disk and
 * builds one URLClassLoader per prefix and version. The loader map is static, so all instances
 * share it.
 */
package com.rennodor.lamplib.dependency;

import com.rennodor.lamplib.LampLib;
import com.rennodor.lamplib.util.FileDownloader;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

public class DynamicJarLoader {
    /**
     * Keyed by prefix, a colon and the version, e.g. "foo:1.2"; nothing in this class ever removes
     * an entry.
     */
    private static final Map<String, ClassLoader> CLASS_LOADERS = new ConcurrentHashMap<>();
    private final String prefix;
    private final String folderName;

    public DynamicJarLoader(String prefix) {
        this.prefix = prefix;
        this.folderName = ".lamplib/internal";
    }

    public Path getCacheDirectory() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve(folderName);
    }

    public Path getJarPath(String version) {
        // With prefix "foo" and version "1.2" this resolves to .lamplib/internal/foo-1.2.jar
        // inside the game directory.
        return getCacheDirectory().resolve(prefix + "-" + version + ".jar");
    }

    public boolean isInstalled(String version) {
        return Files.exists(getJarPath(version));
    }

    public void triggerDownload(String downloadUrl, String version, String userAgent, @Nullable FileDownloader.ProgressCallback progressCallback, @Nullable Consumer<Boolean> resultCallback) {
        // A daemon thread does not keep the JVM alive if the download is unfinished; both
        // callbacks are invoked on this thread, not the caller's.
        Thread thread = new Thread(() -> {
            try {
                Path cacheDir = getCacheDirectory();
                if (!Files.exists(cacheDir)) {
                    Files.createDirectories(cacheDir);
                }

                Path target = getJarPath(version);
                FileDownloader.download(downloadUrl, target, userAgent, progressCallback);
                // Pruning only after a successful download leaves the previous version in place if
                // the download throws.
                deleteOldVersions(version);

                if (resultCallback != null) {
                    resultCallback.accept(true);
                }
            } catch (Exception e) {
                LampLib.LOGGER.error("Failed to download dynamic library dependency: " + prefix, e);
                if (resultCallback != null) {
                    resultCallback.accept(false);
                }
            }
        }, "DynamicJarLoader-" + prefix);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized ClassLoader getOrLoadClassLoader(String version) {
        String key = prefix + ":" + version;
        if (!CLASS_LOADERS.containsKey(key)) {
            try {
                Path libJar = getJarPath(version);
                // Runs before the existence check, so other versions of this prefix are removed
                // even when this call then throws.
                deleteOldVersions(version);

                if (!Files.exists(libJar)) {
                    throw new IOException("Library jar " + libJar.getFileName() + " is not installed.");
                }

                URL url = libJar.toUri().toURL();
                ClassLoader cl = new URLClassLoader(new URL[]{url}, DynamicJarLoader.class.getClassLoader());
                CLASS_LOADERS.put(key, cl);
            } catch (Exception e) {
                LampLib.LOGGER.error("Failed to load dynamic library jar: " + prefix, e);
                throw new RuntimeException(e);
            }
        }
        return CLASS_LOADERS.get(key);
    }

    public void deleteOldVersions(String currentVersion) {
        try {
            Path cacheDir = getCacheDirectory();
            if (Files.isDirectory(cacheDir)) {
                try (Stream<Path> stream = Files.list(cacheDir)) {
                    stream.forEach(path -> {
                        try {
                            String name = path.getFileName().toString();
                            // Matches any .jar name starting with the prefix except the exact
                            // current file name; per-file and listing errors are ignored, so
                            // pruning never throws to the caller.
                            if (name.startsWith(prefix) && name.endsWith(".jar") && !name.equals(prefix + "-" + currentVersion + ".jar")) {
                                Files.deleteIfExists(path);
                                LampLib.LOGGER.info("Deleted old dependency jar: " + name);
                            }
                        } catch (Exception ignored) {
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }
}
