/*
 * Tests SupporterHelper against the SupporterService test server and against a local server that
 * answers every request with 500, choosing the server through a system property. A lookup answers
 * false at first and fetches in the background, so tests poll with await until the answer appears.
 * The counting failing server shows which lookups send requests, and that an error answer is kept
 * rather than fetched again.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.util.SupporterHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import supporters.SupporterService;

class SupporterHelperTest {
    private static HttpServer service;

    @BeforeAll
    static void startService() throws Exception {
        service = SupporterService.start(0);
    }

    @AfterAll
    static void stopService() {
        service.stop(0);
    }

    private static void pointAt(HttpServer server) {
        // A JVM-wide property, so each test points it again before its lookups.
        System.setProperty(SupporterHelper.SERVICE_PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, then asserts once more so a
        // condition that is still false fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void listedPlayerIsASupporterOnceFetched() throws Exception {
        pointAt(service);
        assertFalse(SupporterHelper.isSupporter("LampFan"));
        await(() -> SupporterHelper.isSupporter("LampFan"));
        // Names match ignoring case and surrounding spaces: " lampfan " finds LampFan.
        assertTrue(SupporterHelper.isActiveMember(" lampfan "));
        assertEquals("gold", SupporterHelper.getMemberTier("lampfan"));
    }

    // A service that answers every request with an error, counting them.
    private static HttpServer failingService(AtomicInteger requests) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    void unlistedAndBlankNamesAreNoSupporters() throws Exception {
        pointAt(service);
        assertFalse(SupporterHelper.isSupporter("Nobody"));
        // Fetches run one at a time, in order: once this one is done, so is Nobody's.
        await(() -> SupporterHelper.isSupporter("OldBacker"));
        // OldBacker is listed as a supporter but not as an active member.
        assertFalse(SupporterHelper.isActiveMember("OldBacker"));
        assertFalse(SupporterHelper.isSupporter("Nobody"));
        assertEquals("", SupporterHelper.getMemberTier("Nobody"));

        AtomicInteger requests = new AtomicInteger();
        HttpServer failing = failingService(requests);
        pointAt(failing);
        // Both lookups answer false. With requests at exactly 1 below, the blank name, the null
        // name and the empty tier lookup sent no request; only Probe did.
        assertFalse(SupporterHelper.isSupporter("  ") || SupporterHelper.isSupporter(null));
        assertEquals("", SupporterHelper.getMemberTier(""));
        SupporterHelper.isSupporter("Probe");
        await(() -> requests.get() > 0);
        assertEquals(1, requests.get());
        failing.stop(0);
    }

    @Test
    void errorAnswerReadsAsNoSupporter() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer failing = failingService(requests);
        pointAt(failing);
        assertFalse(SupporterHelper.isSupporter("Erroring"));
        await(() -> requests.get() == 1);
        // Gives a second request time to arrive, so a count still at 1 shows the error answer was
        // kept instead of being fetched again.
        Thread.sleep(100);
        assertFalse(SupporterHelper.isSupporter("Erroring"));
        assertEquals("", SupporterHelper.getMemberTier("Erroring"));
        assertEquals(1, requests.get());
        failing.stop(0);
    }
}
