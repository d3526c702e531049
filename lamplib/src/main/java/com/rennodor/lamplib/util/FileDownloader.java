/*
 * Downloads a URL to a path through one shared HttpClient, streaming the body in 8192-byte chunks
 * into a ".part" file beside the target. The ".part" file is renamed over the target only after
 * the whole body has been written and its stream closed. A progress callback, if given, gets the
 * running byte count after each chunk. The finally block deletes the ".part" file on every exit,
 * so a failed or interrupted download leaves the target as it was.
 */
package com.rennodor.lamplib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jetbrains.annotations.Nullable;

/**
 * Downloads a file over HTTP(S). The body goes into a temporary file beside the target, which is
 * moved onto the target only once complete.
 */
public class FileDownloader {
    /**
     * Shared by every call; Redirect.NORMAL follows redirects except from HTTPS to HTTP.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    @FunctionalInterface
    public interface ProgressCallback {
        // total is -1 when the server doesn't say
        void onProgress(long downloadedBytes, long totalBytes);
    }

    /**
     * Throws IOException when the server answers a status outside 2xx, or the transfer fails.
     */
    public static void download(String url, Path target, String userAgent, @Nullable ProgressCallback progressCallback) throws IOException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("User-Agent", userAgent)
                .GET()
                .build();
        // For a target "mod.jar" this is "mod.jar.part" in the same directory, so the final move
        // stays within one directory.
        Path temp = target.resolveSibling(target.getFileName() + ".part");
        try {
            HttpResponse<InputStream> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());
            // The try-with-resources also closes the body when the status check below throws.
            try (InputStream in = response.body()) {
                // Integer division groups statuses by their hundreds: 204 / 100 is 2 and passes,
                // 404 / 100 is 4 and throws.
                if (response.statusCode() / 100 != 2) {
                    throw new IOException("Download of " + url + " failed with status " + response.statusCode());
                }
                // Without a Content-Length header the callback receives -1 as the total.
                long total = response.headers().firstValueAsLong("Content-Length").orElse(-1);
                long done = 0;
                byte[] buffer = new byte[8192];
                try (OutputStream out = Files.newOutputStream(temp)) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (progressCallback != null) progressCallback.onProgress(done, total);
                    }
                }
            }
            // Reached only after the output stream is closed, so the target never holds a partial
            // body; REPLACE_EXISTING overwrites an earlier file.
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for callers that check it.
            Thread.currentThread().interrupt();
            throw new IOException("Download of " + url + " was interrupted", e);
        } finally {
            Files.deleteIfExists(temp);
        }
    }
}
