/*
 * Looks up a player's supporter status from an HTTP service and caches it per username, so the
 * public getters never wait on the network. All three getters read through getData, which returns
 * cached or empty data at once and hands any fetch to a single worker thread. That thread writes
 * the parsed reply back into the shared concurrent map. Each entry has a fetching flag that stops
 * repeat refreshes while one is pending, and resetFetchFlag clears it after a failure so a later
 * call can retry.
 */
package com.rennodor.lamplib.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennodor.lamplib.LampLib;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SupporterHelper {
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    /**
     * A single daemon thread runs the fetches one after another, so queued lookups wait on each
     * other's timeouts, and this thread does not keep the JVM running.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LampLib-SupporterQuery");
        thread.setDaemon(true);
        return thread;
    });

    private static final Gson GSON = new Gson();

    // System property holding the supporter service's address.
    public static final String SERVICE_PROPERTY = "lamplib.supporterService";

    private static final Map<String, CachedSupporterData> CACHE = new ConcurrentHashMap<>();
    private static final long CACHE_EXPIRY_MS = 5 * 60 * 1000L; // 5 minutes

    public static boolean isSupporter(String username) {
        return getData(username).isSupporter;
    }

    public static boolean isActiveMember(String username) {
        return getData(username).isActiveMember;
    }

    public static String getMemberTier(String username) {
        return getData(username).tier;
    }

    private static CachedSupporterData getData(String username) {
        if (username == null || username.trim().isEmpty()) {
            return CachedSupporterData.EMPTY;
        }

        // Keys are trimmed and lower-cased, so "Steve " and "steve" share one entry, while the
        // request sends the trimmed name in its original case.
        String key = username.trim().toLowerCase();
        CachedSupporterData cached = CACHE.get(key);
        long now = System.currentTimeMillis();

        if (cached == null) {
            // Not in cache, trigger async fetch and return empty for now
            CACHE.put(key, new CachedSupporterData(false, false, "", now, true));
            triggerAsyncFetch(username);
            return CachedSupporterData.EMPTY;
        } else if (now - cached.timestamp > CACHE_EXPIRY_MS && !cached.fetching) {
            // Cache expired, trigger async refresh but return stale data
            CACHE.put(key, new CachedSupporterData(cached.isSupporter, cached.isActiveMember, cached.tier, now, true));
            // The replacement keeps the old values but takes a fresh timestamp and fetching=true,
            // so for the next five minutes other callers queue no further refresh.
            triggerAsyncFetch(username);
        }

        // This is the entry read before any refresh was queued, so callers keep seeing the stale
        // values until the worker replaces them.
        return cached;
    }

    private static void triggerAsyncFetch(String username) {
        EXECUTOR.submit(() -> {
            String key = username.trim().toLowerCase();
            try {
                // The base address comes from the system property when it is set, and the username
                // is URL-encoded as UTF-8.
                String url = System.getProperty(SERVICE_PROPERTY, "https://supporters.example") + "/api/query-player?username="
                        + URLEncoder.encode(username.trim(), StandardCharsets.UTF_8);
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .timeout(Duration.ofSeconds(10))
                        .GET()
                        .build();

                HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() == 200) {
                    JsonObject json = GSON.fromJson(response.body(), JsonObject.class);
                    // A missing field becomes false or an empty tier; a wrongly typed field or an
                    // empty body throws, and the catch only clears the flag.
                    boolean isSupporter = json.has("isSupporter") && json.get("isSupporter").getAsBoolean();
                    boolean isActiveMember = json.has("isActiveMember") && json.get("isActiveMember").getAsBoolean();
                    String tier = json.has("tier") ? json.get("tier").getAsString() : "";

                    // The timestamp is taken when the reply arrives, so the expiry counts from the
                    // time of the fresh data.
                    CACHE.put(key, new CachedSupporterData(isSupporter, isActiveMember, tier, System.currentTimeMillis(), false));
                } else {
                    LampLib.LOGGER.warn("Supporter endpoint return status: {}", response.statusCode());
                    // Reset fetching flag so we can try again later
                    resetFetchFlag(key);
                }
            } catch (Exception e) {
                LampLib.LOGGER.warn("Failed to fetch supporter data for player: " + username, e);
                resetFetchFlag(key);
            }
        });
    }

    /**
     * Only fetching is cleared; values and timestamp stay, so a failed first lookup keeps
     * returning false and is retried once the placeholder's timestamp is over five minutes old.
     */
    private static void resetFetchFlag(String key) {
        CachedSupporterData cached = CACHE.get(key);
        if (cached != null) {
            CACHE.put(key, new CachedSupporterData(cached.isSupporter, cached.isActiveMember, cached.tier, cached.timestamp, false));
        }
    }

    /**
     * Entries are immutable and every update replaces the whole object in CACHE, so readers never
     * see a mix of old and new fields. EMPTY, with timestamp 0, is only returned and never stored.
     */
    private static class CachedSupporterData {
        public static final CachedSupporterData EMPTY = new CachedSupporterData(false, false, "", 0, false);
        
        public final boolean isSupporter;
        public final boolean isActiveMember;
        public final String tier;
        public final long timestamp;
        public final boolean fetching;

        public CachedSupporterData(boolean isSupporter, boolean isActiveMember, String tier, long timestamp, boolean fetching) {
            this.isSupporter = isSupporter;
            this.isActiveMember = isActiveMember;
            this.tier = tier;
            this.timestamp = timestamp;
            this.fetching = fetching;
        }
    }
}
