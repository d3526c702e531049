/*
 * Tests DynamicJarLoader against a loopback HTTP server that serves a jar built at setup from a
 * freshly compiled class. The game directory points at a JUnit temp directory, so the loader's
 * cache lands there. download turns the asynchronous triggerDownload, with its progress and result
 * callbacks, into a blocking call.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.dependency.DynamicJarLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DynamicJarLoaderTest {
    private static HttpServer server;
    private static byte[] jar;
    /**
     * One entry per request the server gets, in order, shared by all tests; null where a request
     * sent no User-Agent.
     */
    private static final List<String> userAgents = new ArrayList<>();
    @TempDir
    static Path gameDirectory;

    // Serves a jar holding the class dyn.Hello at /lib.jar; every other path is 404.
    @BeforeAll
    static void serveJar() throws Exception {
        Files.writeString(gameDirectory.resolve("Hello.java"), "package dyn; public class Hello {}");
        // Needs a JDK, since ToolProvider gives no compiler on a plain runtime; the class file
        // lands under the temp dir as dyn/Hello.class.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", gameDirectory.toString(), gameDirectory.resolve("Hello.java").toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("dyn/Hello.class"));
            out.write(Files.readAllBytes(gameDirectory.resolve("dyn/Hello.class")));
        }
        jar = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which download reads back for its URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            boolean found = exchange.getRequestURI().getPath().equals("/lib.jar");
            // A length of -1 sends no body, which is how the 404 answers.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? jar.length : -1);
            if (found) exchange.getResponseBody().write(jar);
            exchange.close();
        });
        server.start();
        // Puts the loader's cache under the temp dir, giving paths such as
        // .lamplib/internal/testlib-1.0.jar as checked below.
        Minecraft.getInstance().gameDirectory = gameDirectory.toFile();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Blocks until the loader reports true or false through its result callback, failing with a
     * timeout after 10 seconds; each progress report appends done and total to progress.
     */
    private static boolean download(DynamicJarLoader loader, String path, String version, List<Long> progress) throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        loader.triggerDownload("http://localhost:" + server.getAddress().getPort() + path, version, "LampTest/1",
                (done, total) -> progress.addAll(List.of(done, total)), result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    void downloadedJarReplacesOlderVersionsAndLoadsItsClasses() throws Exception {
        DynamicJarLoader loader = new DynamicJarLoader("testlib");
        Files.createDirectories(loader.getCacheDirectory());
        // A stale 0.9 jar, which must be gone once 1.0 is downloaded.
        Files.writeString(loader.getJarPath("0.9"), "old");
        List<Long> progress = new ArrayList<>();

        assertTrue(download(loader, "/lib.jar", "1.0", progress));
        assertEquals(gameDirectory.resolve(".lamplib/internal/testlib-1.0.jar"), loader.getJarPath("1.0"));
        assertTrue(loader.isInstalled("1.0"));
        assertFalse(loader.isInstalled("0.9"));
        // Only the last progress pair is checked: the whole jar done out of the whole jar.
        assertEquals(List.of((long) jar.length, (long) jar.length), progress.subList(progress.size() - 2, progress.size()));
        assertEquals("LampTest/1", userAgents.get(userAgents.size() - 1));

        ClassLoader classLoader = loader.getOrLoadClassLoader("1.0");
        // The class's defining loader is the returned one, so the class came from the downloaded
        // jar.
        assertSame(classLoader, classLoader.loadClass("dyn.Hello").getClassLoader());
        assertSame(classLoader, loader.getOrLoadClassLoader("1.0"));
    }

    @Test
    void failedDownloadReportsFalseAndLeavesNoJar() throws Exception {
        DynamicJarLoader loader = new DynamicJarLoader("missinglib");
        assertFalse(download(loader, "/nothing.jar", "1.0", new ArrayList<>()));
        assertFalse(loader.isInstalled("1.0"));
        // Files.list throws if the cache directory is missing, so it must exist by this point. No
        // file for missinglib, partial or complete, may be left in it.
        try (var files = Files.list(loader.getCacheDirectory())) {
            assertTrue(files.noneMatch(file -> file.getFileName().toString().startsWith("missinglib")));
        }
    }

    @Test
    void versionThatIsNotInstalledCannotBeLoaded() {
        assertThrows(RuntimeException.class, () -> new DynamicJarLoader("absentlib").getOrLoadClassLoader("3.0"));
    }
}
