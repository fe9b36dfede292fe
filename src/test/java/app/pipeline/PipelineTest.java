/*
 * Drives Engine end to end over real HTTP. setUp serves a 4 × 3 PNG, a text body or a 404 from a
 * loopback server, and each test sends Request objects through Engine.load, then blocks on an
 * Answer latch until the callback comes. The server handler and the tests share the hits counter
 * and the arrived and release latches. With them a test can count network fetches and hold a /slow
 * fetch open while a duplicate request queues behind it. The last test skips the network and calls
 * CheckDuplicateStep directly, with a map whose first put pauses to let a second request in.
 */
package app.pipeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.CachePolicy;
import app.api.Callback;
import app.api.DecodeMode;
import app.core.Engine;
import app.core.Request;
import app.core.Result;

/** Requests started as Engine.load starts them, against a local HTTP server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    /**
     * Passes true for both of CachePolicy's flags.
     */
    private static final CachePolicy ALL = new CachePolicy(true, true);
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Both latches start at 1, so only the first /slow request signals arrival, and once release
     * is counted down no later /slow request waits.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);
    private final ExecutorService serverThreads = Executors.newFixedThreadPool(2);
    private HttpServer server;
    private byte[] png;
    private Engine engine;

    /** One request's answer, told on a worker thread. */
    static final class Answer implements Callback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set on a worker thread and read by the test after await; on success code stays 0, and on
         * failure result stays null.
         */
        volatile Result<?> result;
        volatile int code;

        @Override
        public void onSuccess(Result<?> result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onFailure(int code, String message, Throwable throwable) {
            this.code = code;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // Fails the test if no callback comes within 10 s, instead of blocking forever.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new TYPE_INT_RGB image is all black; width 4 and height 3 are the values checked after
        // decoding.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        // Port 0 lets the OS pick a free port, and url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(serverThreads);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            // Holds the fetch open until a test counts release down, waiting at most 10 s.
            if (path.startsWith("/slow")) {
                arrived.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // The suffix picks the body: .png sends the image and .txt sends ASCII text. Anything
            // else gets a 404 with length -1, which means no response body.
            byte[] body = path.endsWith(".png") ? png : path.endsWith(".txt") ? "plain text".getBytes(StandardCharsets.US_ASCII) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        engine = new Engine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Counting release down first lets a handler still blocked on a /slow path return before
        // the server and its threads are stopped.
        release.countDown();
        server.stop(0);
        serverThreads.shutdownNow();
        engine.executor.shutdownNow();
    }

    private String url(String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Starts the request without waiting, for tests that must act while it is in flight.
     */
    private Answer load(Engine on, Answer answer, String url, CachePolicy policy, DecodeMode mode) {
        on.load(new Request(on, url, policy, mode, answer));
        return answer;
    }

    private Answer load(String url, CachePolicy policy, DecodeMode mode) throws InterruptedException {
        return load(engine, new Answer(), url, policy, mode).await();
    }

    @Test
    public void fetchesDecodesThenAnswersFromMemoryRawAndDiskCaches() throws Exception {
        Answer first = load(url("/a.png"), ALL, DecodeMode.AUTO);
        Bitmap bitmap = (Bitmap) first.result.getData();
        assertEquals(4, bitmap.getWidth());
        assertFalse(first.result.fromCache);
        assertNotNull(first.result.getHeaders());
        assertEquals(png.length, first.result.dataLength);
        String key = first.result.key;
        // Polls up to 500 × 10 ms = 5 s for the memory cache to hold the result key and the disk
        // cache the md5 of the url. If time runs out the loop just ends, and the asserts below
        // then fail.
        for (int i = 0; i < 500 && (engine.memoryCache.get(key) == null || engine.diskCache.get(Engine.md5(url("/a.png"))) == null); i++) {
            Thread.sleep(10);
        }

        Answer memory = load(url("/a.png"), ALL, DecodeMode.AUTO);
        assertSame(bitmap, memory.result.getData());
        assertTrue(memory.result.fromCache);
        // A memory-cache answer carries no headers, unlike the network answer above.
        assertNull(memory.result.getHeaders());
        assertArrayEquals(png, (byte[]) load(url("/a.png"), ALL, DecodeMode.RAW).result.getData());

        Engine restarted = new Engine(RuntimeEnvironment.getApplication());
        // The new Engine has its own memory, yet the bitmap still comes back marked fromCache
        // without a fetch, so it came from storage the first engine left behind.
        Answer disk = load(restarted, new Answer(), url("/a.png"), new CachePolicy(false, true), DecodeMode.BITMAP).await();
        restarted.executor.shutdownNow();
        assertEquals(3, ((Bitmap) disk.result.getData()).getHeight());
        assertTrue(disk.result.fromCache);
        // One hit over all four /a.png loads shows that the memory, RAW and restarted loads never
        // reached the server.
        assertEquals(1, hits.get());

        // Bytes that are no image pass through in AUTO mode and fail in BITMAP mode.
        assertArrayEquals("plain text".getBytes(StandardCharsets.US_ASCII), (byte[]) load(url("/b.txt"), ALL, DecodeMode.AUTO).result.getData());
        // /c.txt is also plain text; asking for BITMAP turns it into a failure with code 1001
        // rather than a result.
        assertEquals(1001, load(url("/c.txt"), ALL, DecodeMode.BITMAP).code);
    }

    /** The second request for a url in flight waits for the first one's fetch and gets its answer too. */
    private Answer[] twoAtOnce(String path, CachePolicy policy) throws Exception {
        Answer a = load(engine, new Answer(), url(path), policy, DecodeMode.AUTO);
        // Waits until the first fetch is held in the /slow handler, so the second request is sent
        // while that fetch is in flight.
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        Answer b = load(engine, new Answer(), url(path), policy, DecodeMode.AUTO);
        // Counts the requests queued across all pendingRequests lists, up to 5 s. Two in total
        // means the duplicate has joined the first one's list, and only then is the handler
        // released.
        for (int i = 0; i < 500 && engine.pendingRequests.values().stream().mapToInt(List::size).sum() < 2; i++) {
            Thread.sleep(10);
        }
        release.countDown();
        return new Answer[]{a.await(), b.await()};
    }

    @Test
    public void failureReachesEveryWaitingRequestAndOneFetchServesDuplicates() throws Exception {
        Answer[] missing = twoAtOnce("/slow/missing", ALL);
        assertEquals(404, missing[0].code);
        assertEquals(404, missing[1].code);
        assertEquals(1, hits.get());
        // The latches were used up above, so this /slow request is not held; the second hit shows
        // that the 404 was not cached.
        assertEquals(404, load(url("/slow/missing"), ALL, DecodeMode.AUTO).code);
        assertEquals(2, hits.get());

        // No cache policy: straight to the network every time, each answer decoded.
        assertTrue(load(url("/d.png"), null, DecodeMode.AUTO).result.getData() instanceof Bitmap);
        assertTrue(load(url("/d.png"), null, DecodeMode.AUTO).result.getData() instanceof Bitmap);
        // Two more hits, 2 → 4: with a null policy neither load was answered from a cache.
        assertEquals(4, hits.get());

        // Binding port 0 and closing the socket leaves a loopback port with nothing listening, so
        // the connection fails and the code is 1004.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        assertEquals(1004, load("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/e.png", ALL, DecodeMode.AUTO).code);
    }

    @Test
    public void duplicatesOfASuccessfulFetchShareIt() throws Exception {
        Answer[] both = twoAtOnce("/slow/f.png", null);
        assertTrue(both[0].result.getData() instanceof Bitmap);
        assertSame(both[0].result.getData(), both[1].result.getData());
        assertEquals(1, hits.get());
    }

    /** A duplicate that comes while the first request is storing its new list joins it and waits. */
    @Test
    public void duplicateComingAsTheFirstListIsMadeWaits() throws Exception {
        AtomicInteger proceeded = new AtomicInteger();
        Request[] two = new Request[2];
        // Runs the duplicate check for the second request on its own thread; that thread is
        // started only from inside the first put.
        Thread second = new Thread(() -> new CheckDuplicateStep().execute(two[1]));
        Map<String, List<Request>> queue = new HashMap<String, List<Request>>() {
            @Override
            public List<Request> put(String key, List<Request> list) {
                // Only the first put finds the thread NEW, so later puts, including any made by
                // the second request, go straight through. The pause puts the second check between
                // the first request's lookup and its store.
                if (second.getState() == Thread.State.NEW) {
                    second.start();
                    try {
                        // The join is bounded to 300 ms, so the first put still goes ahead if the
                        // second thread is held up waiting for it.
                        second.join(300);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.put(key, list);
            }
        };
        // Hands the steps the instrumented map in place of the engine's own.
        Engine held = new Engine(RuntimeEnvironment.getApplication()) {
            @Override
            public Map<String, List<Request>> getPendingRequests() {
                return queue;
            }
        };
        for (int i = 0; i < 2; i++) {
            two[i] = new Request(held, url("/g.png"), ALL, DecodeMode.AUTO, null) {
                @Override
                public void proceed(Step step) {
                    proceeded.incrementAndGet();
                }
            };
        }
        new CheckDuplicateStep().execute(two[0]);
        second.join();
        // Exactly one request proceeded, and the first request's list holds both, with the
        // duplicate waiting in it.
        assertEquals(1, proceeded.get());
        assertEquals(2, queue.get(two[0].getQueueKey()).size());
    }
}
