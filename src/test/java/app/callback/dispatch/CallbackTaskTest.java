/*
 * Robolectric tests that build a CallbackTask directly, call run() on the test thread and check
 * what it produced: recorded channel messages for WebView client calls, pending events through
 * DefaultBackend, intents given to a messaging service, emoji font bytes read on a pool, and
 * offline map results. Outcomes are read back from the recorded sends, the instance registry,
 * CompletionSource results, or the recorder proxy's fields. JUnit builds a new instance for each
 * test method, so the recording fields start empty each time.
 */
package app.callback.dispatch;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.*;
import backends.DefaultBackend;
import com.google.firebase.messaging.FirebaseMessagingService;
import emoji.FontLoaderConfig;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.*;
import loading.LoaderCallback;
import offline.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.net.ConnectivityReceiver;
import org.maplibre.android.offline.*;
import org.maplibre.android.storage.FileSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scheduling.EventScheduler;
import tasks.CompletionSource;
import transport.*;

/**
 * Robolectric supplies the application context and Android classes such as WebView, Intent and
 * Build that the tests build directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    /**
     * Prefix of the channel names; the same one CallbackAdapter puts into its channel-error
     * message.
     */
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each send kept as channel, encoded message and reply consumer; nothing answers, so replies
     * are fed by hand.
     */
    private final List<Object[]> sent = new ArrayList<>();
    /**
     * Identifiers start at 0 and rise in order of first registration, which the encoded-message
     * checks rely on.
     */
    private final InstanceRegistry registry = new InstanceRegistry();
    /**
     * The messenger lambda only records, so each call on the client's API ends up in sent.
     */
    private final WebViewClientHost client = new WebViewClientHost(new WebViewClientApi(new ApiRegistrar(
            registry, (channel, message, reply) -> sent.add(new Object[] {channel, message, reply}))));
    private final WebView webView = new WebView(context);
    /**
     * A proxy whose every method returns null; only its identity matters, since it is encoded as a
     * registry identifier.
     */
    private final WebResourceRequest resourceRequest = (WebResourceRequest) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> null);
    private final ClientCertRequest certRequest = new ClientCertRequest() {
        public String[] getKeyTypes() { return null; }
        public Principal[] getPrincipals() { return null; }
        public String getHost() { return null; }
        public int getPort() { return 0; }
        public void proceed(final PrivateKey key, final X509Certificate[] chain) { }
        public void ignore() { }
        public void cancel() { }
    };

    @Test
    public void webViewClientCallsReachDartSideOnlyForKnownClient() {
        // The client is not registered yet, so nothing is expected to be sent.
        new CallbackTask(client, webView, certRequest, 0).run();
        assertTrue(sent.isEmpty());

        // The client takes identifier 0, being the first instance added.
        registry.addInstance(client);
        new CallbackTask(client, webView, certRequest, 0).run();
        new CallbackTask(client, webView, resourceRequest, 1).run();
        assertEquals(CHANNEL + "onReceivedClientCertRequest", sent.get(0)[0]);
        // Encoding registers webView as 1 and certRequest as 2; the next call reuses 0 and 1 and
        // adds resourceRequest as 3.
        assertEquals(Arrays.asList(0L, 1L, 2L), sent.get(0)[1]);
        assertEquals(CHANNEL + "requestLoading", sent.get(1)[0]);
        assertEquals(Arrays.asList(0L, 1L, 3L), sent.get(1)[1]);

        // One adapter and its ReplyResult are fed three answers in turn, each outcome replacing
        // the last.
        final CallbackAdapter reply = (CallbackAdapter) sent.get(0)[2];
        final ReplyResult result = (ReplyResult) reply.target;
        reply.accept(Arrays.asList("denied", "No certificate", "details"));
        assertEquals("No certificate", result.error.getMessage());
        // A single element counts as success: complete(null) clears the error set just before.
        reply.accept(Arrays.asList((Object) null));
        assertTrue(result.completed && result.error == null);
        // Null is not a List, so it is treated as no connection.
        reply.accept(null);
        assertEquals("channel-error", result.error.code);
    }

    @Test
    public void eventIsDecoratedAndPendingForItsTargetAndOutcomeReported() throws Exception {
        // Runnable::run executes the scheduled work on the calling thread, so the event is already
        // pending when run() returns.
        final EventScheduler scheduler = new EventScheduler(Map.of("cct", new DefaultBackend()), Runnable::run);
        final TransportTarget target = new TransportTarget("cct");
        final ScheduledEvent event = new ScheduledEvent(new byte[] {1}, Map.of("app", "demo"));
        final CompletionSource done = new CompletionSource();
        final CallbackAdapter callback = new CallbackAdapter(0, done);
        new CallbackTask(scheduler, target, callback, event).run();
        // A null result means the event was scheduled without error.
        assertNull(done.await(1, TimeUnit.SECONDS));

        // Looked up with the same target object, since TransportTarget keys compare by identity.
        final ScheduledEvent pending = scheduler.pendingEvents.get(target).get(0);
        // assertSame shows the payload array is carried over as it is, while the metadata gains
        // DefaultBackend's two entries next to app.
        assertSame(event.payload, pending.payload);
        assertEquals(Map.of("app", "demo", "model", Build.MODEL, "sdk-version", "" + Build.VERSION.SDK_INT),
                pending.metadata);

        final List<String> warnings = new ArrayList<>();
        // ArrayList.add returns true, so the filter returns false for each record: messages are
        // collected and nothing is printed.
        EventScheduler.LOGGER.setFilter(record -> !warnings.add(record.getMessage()));
        try {
            new CallbackTask(scheduler, new TransportTarget("none"), callback, event).run();
            // The latch in done opened with the first result, so this await returns at once and
            // reads whatever setResult stored last; the check relies on run() storing the new
            // result before it returns.
            assertTrue(done.await(1, TimeUnit.SECONDS) instanceof IllegalArgumentException);
            // An executor that refuses every task, driving the rejected-scheduling path.
            final EventScheduler refusing = new EventScheduler(scheduler.backendRegistry, task -> {
                throw new RejectedExecutionException("queue full");
            });
            new CallbackTask(refusing, target, callback, event).run();
            assertTrue(done.await(1, TimeUnit.SECONDS) instanceof RejectedExecutionException);
            // Neither failure adds a pending entry: refusing stays empty and scheduler still holds
            // only the cct target.
            assertTrue(refusing.pendingEvents.isEmpty());
            assertEquals(1, scheduler.pendingEvents.size());
        } finally {
            // Reset in finally so the collecting filter cannot outlive the test and hide later
            // records.
            EventScheduler.LOGGER.setFilter(null);
        }
        // The expected warnings in order: the unknown backend, then the rejection with its
        // exception message appended.
        assertEquals(List.of("Transport backend 'none' is not registered", "Error scheduling event queue full"),
                warnings);
    }

    @Test
    public void messagingIntentIsHandledAndSourceCompletesEvenOnThrow() throws Exception {
        final Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        final List<Intent> received = new ArrayList<>();
        // The handler fails its own assertion on a second message, which makes the second run
        // throw.
        final FirebaseMessagingService service = new FirebaseMessagingService() {
            @Override
            public void onMessageReceived(final Intent message) {
                received.add(message);
                assertEquals(1, received.size());
            }
        };
        final CompletionSource completion = new CompletionSource();
        // Kind 3 is expected to deliver the intent to onMessageReceived and complete the source
        // with null.
        new CallbackTask(service, intent, completion, 3).run();
        assertSame(intent, received.get(0));
        assertNull(completion.await(1, TimeUnit.SECONDS));

        final CompletionSource failed = new CompletionSource();
        // The AssertionError escapes run(), yet failed still completes with null, so completion
        // does not wait on the handler returning.
        assertThrows(AssertionError.class, new CallbackTask(service, intent, failed, 3)::run);
        assertNull(failed.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void emojiFontLoadsOnThePoolOrFails() throws Exception {
        final Object[] outcome = new Object[1];
        final LoaderCallback callback = new LoaderCallback() {
            public void onLoaded(final byte[] data) { outcome[0] = data; }
            public void onFailed(final Throwable throwable) { outcome[0] = throwable; }
        };
        final File font = File.createTempFile("emoji", ".ttf");
        font.deleteOnExit();
        Files.write(font.toPath(), new byte[] {0, 1});
        // A one-thread pool; LoadCallback shuts it down after the outcome, which is what lets
        // awaitTermination return true.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new CallbackTask(new FontLoaderConfig(font), callback, pool, 4).run();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {0, 1}, (byte[]) outcome[0]);

        // A fresh pool, since the first one is shut down and would reject work.
        pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new CallbackTask(new FontLoaderConfig(new File("no-such-font.ttf")), callback, pool, 4).run();
        // outcome is read without waiting, so a missing font is expected to be reported before
        // run() returns.
        assertEquals("EmojiCompat font provider not available on this device.", ((Throwable) outcome[0]).getMessage());
        assertTrue(pool.isShutdown());
    }

    /**
     * Both are per-context singletons in these stubs, so the OfflineManager and OfflineRegion
     * built from context share these counters.
     */
    private final FileSource fileSource = FileSource.getInstance(context);
    private final ConnectivityReceiver receiver = ConnectivityReceiver.instance(context);
    private Object got;
    private int held;
    /** Every offline callback: keeps what it got, and the activations still held then. */
    private final Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
        OfflineManager.FileSourceCallback.class, CreateRegionCallback.class, OfflineManagerCallback.class,
        OfflineManager.ListOfflineRegionsCallback.class, MergeRegionsCallback.class, OfflineManagerTaskCallback.class,
        RegionDeleteCallback.class, RegionStatusCallback.class, MetadataUpdateCallback.class}, (p, m, a) -> {
            // Each declared callback method takes one argument, so a[0] is the value handed on.
            got = a[0];
            // Both counters at callback time; 0 means everything was released before the callback.
            held = fileSource.activations + receiver.activations;
            return null;
        });

    /** Runs the kind with the file source active and checks that all was released before the callback. */
    private void runReleasingFirst(final Object target, final Object value, final int kind) {
        // Raises the file source count by one, which the task must release before calling back.
        fileSource.activate();
        new CallbackTask(target, recorder, value, kind).run();
        assertSame("kind " + kind, value, got);
        assertEquals("kind " + kind, 0, held);
    }

    @Test
    public void offlineResultsReachCallbackAfterRelease() {
        final OfflineManager manager = new OfflineManager(context);
        final OfflineRegion[] regions = {new OfflineRegion(context)};
        final int[] kinds = {5, 8, 9, 10, 11, 12, 13};
        // Paired by index with kinds; each value must reach the recorder unchanged.
        final Object[] values = {"no source", "failed", regions, "no list", "no merge", regions, "no task"};
        for (int i = 0; i < kinds.length; i++) {
            runReleasingFirst(manager, values[i], kinds[i]);
        }
        // Kinds 6 and 7 also expect the receiver released: held would be 2 if neither were
        // deactivated.
        receiver.activate();
        runReleasingFirst(manager, "no region", 6);
        receiver.activate();
        runReleasingFirst(manager, regions[0], 7);

        final OfflineRegion region = regions[0];
        // Set so that the reset to false after kind 14 shows in assertFalse.
        region.isDeleted = true;
        runReleasingFirst(region, "not deleted", 14);
        assertFalse(region.isDeleted);
        runReleasingFirst(region, "no status", 15);
        runReleasingFirst(region, new OfflineRegionStatus(), 16);

        final byte[] metadata = {7};
        // Kind 99 takes the metadata before the recorder and runs with nothing activated, so only
        // the stored and passed-on bytes are checked.
        new CallbackTask(region, metadata, recorder, 99).run();
        assertSame(metadata, region.metadata);
        assertSame(metadata, got);
    }
}
