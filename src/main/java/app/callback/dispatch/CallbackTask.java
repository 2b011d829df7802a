/*
 * Wraps one deferred action as a Runnable: each instance holds up to three untyped objects and an
 * integer kind, and run() casts those objects to the types that kind expects before doing one
 * piece of work. Kinds 0 and 1 forward a WebView client event over a message channel, but only
 * when the client is registered. Kind 2 looks up a transport backend, queues a decorated event and
 * reports the outcome through a callback. Kind 3 hands an intent to a messaging service. Kind 4
 * starts emoji metadata loading. Kinds 5 to 16 release offline-map resources before invoking a
 * result callback, and every other kind stores region metadata and notifies a listener.
 */
package app.callback.dispatch;

import android.content.Context;
import android.content.Intent;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import backend.EventBackend;
import bridge.ChannelCall;
import collections.ListFactory;

import com.google.firebase.messaging.FirebaseMessagingService;

import emoji.FontLoaderConfig;
import emoji.LoadCallback;
import emoji.LoaderHolder;
import emoji.MetadataLoader;
import fonts.FontProviders;
import loading.LoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

import offline.CreateRegionCallback;
import offline.MergeRegionsCallback;
import offline.MetadataUpdateCallback;
import offline.OfflineManagerCallback;
import offline.OfflineManagerTaskCallback;
import offline.RegionDeleteCallback;
import offline.RegionStatusCallback;

import org.maplibre.android.net.ConnectivityReceiver;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.storage.FileSource;

import scheduling.EventScheduler;
import scheduling.ScheduleTask;
import tasks.CompletionSource;
import transport.CallbackAdapter;
import transport.ScheduledEvent;
import transport.TransportTarget;

/** Deferred callback; {@code kind} selects which of the dispatch branches runs. */
public final class CallbackTask implements Runnable {
    /**
     * Chooses the branch in run(). Values 0 to 16 have their own case, and any other value,
     * negative ones included, reaches the default branch, which expects an OfflineRegion target.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object value;
    /**
     * Only the four-argument typed constructor sets this, and only the kind 2 branch reads it.
     * Instances built with the generic constructor hold null here.
     */
    private final CallbackAdapter callback;

    /**
     * Always produces kind 2 and is the only way to supply the callback that the kind 2 branch
     * reports through, so kind 2 tasks must be built here.
     */
    public CallbackTask(
            final EventScheduler target,
            final TransportTarget argument,
            final CallbackAdapter callback,
            final ScheduledEvent value) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.callback = callback;
    }

    /**
     * The caller must pass target, argument and value objects whose runtime types match the casts
     * for the given kind; otherwise run() fails with a ClassCastException. For example, kind 9
     * needs an OfflineManager, a ListOfflineRegionsCallback and an OfflineRegion[].
     */
    public CallbackTask(
            final Object target, final Object argument, final Object value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.callback = null;
    }

    @Override
    public final void run() {
        // Every case ends in return or a finally block, so no branch falls through into the next.
        switch (this.kind) {
            case 0:
                WebViewClientHost client = (WebViewClientHost) this.target;
                WebView webView = (WebView) this.argument;
                ClientCertRequest clientCertRequest = (ClientCertRequest) this.value;
                WebViewClientApi api = client.api;
                ReplyResult reply = new ReplyResult(2);
                // Calling getClass() on null throws a NullPointerException, so a null api, webView
                // or request fails here, before the registrar is consulted.
                api.getClass();
                webView.getClass();
                clientCertRequest.getClass();
                ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                // Only a client that the registrar's instance registry knows about is forwarded.
                // For an unknown client nothing is sent and the branch simply returns.
                if (registrar.instanceRegistry.containsInstance(client)) {
                    // The three arguments go over the channel in the order client, webView,
                    // request, and the reply is routed through a CallbackAdapter that wraps the
                    // ReplyResult created above.
                    new ChannelCall(
                                    registrar.messenger,
                                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                                    registrar.codec(),
                                    null,
                                    14)
                            .send(ListFactory.listOf(client, webView, clientCertRequest), new CallbackAdapter(27, reply));
                    return;
                } else {
                    new ApiError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            "");
                    return;
                }
            case 1:
                WebViewClientHost client2 = (WebViewClientHost) this.target;
                WebView webView2 = (WebView) this.argument;
                WebResourceRequest webResourceRequest = (WebResourceRequest) this.value;
                WebViewClientApi api2 = client2.api;
                ReplyResult reply2 = new ReplyResult(2);
                api2.getClass();
                webView2.getClass();
                webResourceRequest.getClass();
                ApiRegistrar registrar2 = api2.registrar;
                registrar2.getClass();
                // Same registry check and send as kind 0, but for the requestLoading channel, with
                // the WebResourceRequest as the third argument.
                if (registrar2.instanceRegistry.containsInstance(client2)) {
                    new ChannelCall(
                                    registrar2.messenger,
                                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                                    registrar2.codec(),
                                    null,
                                    14)
                            .send(ListFactory.listOf(client2, webView2, webResourceRequest), new CallbackAdapter(28, reply2));
                    return;
                } else {
                    new ApiError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            "");
                    return;
                }
            case 2:
                EventScheduler scheduler = (EventScheduler) this.target;
                TransportTarget transportTarget = (TransportTarget) this.argument;
                String backendName = transportTarget.backendName;
                ScheduledEvent event = (ScheduledEvent) this.value;
                scheduler.getClass();
                try {
                    // The backend is chosen by the name carried on the transport target, so two
                    // targets with the same name share one registered backend.
                    EventBackend backend = scheduler.backendRegistry.get(backendName);
                    // An unregistered name logs a warning and passes an IllegalArgumentException
                    // to the callback. No ScheduleTask is created in this case.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        EventScheduler.LOGGER.warning(message);
                        callback.accept(new IllegalArgumentException(message));
                        return;
                    } else {
                        // The backend may replace the event, and the decorated result, not the
                        // original, is what the ScheduleTask carries to the scheduler's executor.
                        ScheduledEvent decorated = backend.decorate(event);
                        scheduler.executor.execute(new ScheduleTask(scheduler, transportTarget, decorated, 0));
                        // Success is reported once the task has been handed to execute, not when
                        // the task itself finishes.
                        callback.accept(null);
                        return;
                    }
                } catch (Exception e) {
                    // Any Exception raised by the lookup, the decoration or the execute call is
                    // logged and passed to the callback instead of escaping run().
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                    callback.accept(e);
                    return;
                }
            case 3:
                FirebaseMessagingService firebaseMessagingService =
                        (FirebaseMessagingService) this.target;
                Intent intent = (Intent) this.argument;
                CompletionSource completion = (CompletionSource) this.value;
                try {
                    firebaseMessagingService.handleIntent(intent);
                    return;
                } finally {
                    // Completing in finally means whoever waits on this source is released even
                    // when handleIntent(intent) throws; the exception still propagates out of run()
                    // afterwards.
                    completion.setResult(null);
                }
            case 4:
                FontLoaderConfig config = (FontLoaderConfig) this.target;
                LoaderCallback loaderCallback = (LoaderCallback) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.value;
                try {
                    // A null holder means no provider matches config.source; that case is handled
                    // by the throw below.
                    LoaderHolder holder = FontProviders.find(config.source);
                    if (holder != null) {
                        MetadataLoader metadataLoader = holder.loader;
                        // The supplied executor is stored under the loader's lock, and this
                        // happens before load is called.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = threadPoolExecutor;
                        }
                        holder.loader.load(new LoadCallback(loaderCallback, threadPoolExecutor));
                        return;
                    }
                    // This exception is caught by the handler just below, so a missing provider
                    // goes down the same failure path as an error thrown by the loading code.
                    throw new RuntimeException(
                            "EmojiCompat font provider not available on this device.");
                } catch (Throwable throwable) {
                    // On any failure the loader callback is told first, and then the supplied
                    // executor is shut down, after which it accepts no new tasks.
                    loaderCallback.onFailed(throwable);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 5:
                OfflineManager offlineManager = (OfflineManager) this.target;
                OfflineManager.FileSourceCallback fileSourceCallback =
                        (OfflineManager.FileSourceCallback) this.argument;
                String fileSourceError = (String) this.value;
                // Kinds 5 to 16 all follow one pattern: the file source is deactivated first and
                // the result callback runs afterwards, so the callback always runs after the
                // release.
                offlineManager.fileSource.deactivate();
                fileSourceCallback.onError(fileSourceError);
                return;
            case 6:
                OfflineManager offlineManager2 = (OfflineManager) this.target;
                CreateRegionCallback createCallback = (CreateRegionCallback) this.argument;
                String createError = (String) this.value;
                Context context = offlineManager2.context;
                // Unlike the other offline branches, kinds 6 and 7 take both the connectivity
                // receiver and the file source from the manager's context and deactivate both.
                ConnectivityReceiver.instance(context).deactivate();
                FileSource.getInstance(context).deactivate();
                createCallback.onError(createError);
                return;
            case 7:
                OfflineManager offlineManager3 = (OfflineManager) this.target;
                CreateRegionCallback createCallback2 = (CreateRegionCallback) this.argument;
                OfflineRegion offlineRegion = (OfflineRegion) this.value;
                Context context2 = offlineManager3.context;
                ConnectivityReceiver.instance(context2).deactivate();
                FileSource.getInstance(context2).deactivate();
                // A successful region creation gets the same two deactivations as the error path
                // in kind 6, and only then does onCreate receive the new region.
                createCallback2.onCreate(offlineRegion);
                return;
            case 8:
                OfflineManager offlineManager4 = (OfflineManager) this.target;
                OfflineManagerCallback managerCallback = (OfflineManagerCallback) this.argument;
                String managerError = (String) this.value;
                offlineManager4.fileSource.deactivate();
                managerCallback.onError(managerError);
                return;
            case 9:
                OfflineManager offlineManager5 = (OfflineManager) this.target;
                OfflineManager.ListOfflineRegionsCallback listOfflineRegionsCallback =
                        (OfflineManager.ListOfflineRegionsCallback) this.argument;
                OfflineRegion[] offlineRegionArr = (OfflineRegion[]) this.value;
                offlineManager5.fileSource.deactivate();
                // The region array reaches onList unchanged, as does the merged array passed to
                // onMerge in kind 12.
                listOfflineRegionsCallback.onList(offlineRegionArr);
                return;
            case 10:
                OfflineManager offlineManager6 = (OfflineManager) this.target;
                OfflineManager.ListOfflineRegionsCallback listOfflineRegionsCallback2 =
                        (OfflineManager.ListOfflineRegionsCallback) this.argument;
                String listError = (String) this.value;
                offlineManager6.fileSource.deactivate();
                listOfflineRegionsCallback2.onError(listError);
                return;
            case 11:
                OfflineManager offlineManager7 = (OfflineManager) this.target;
                MergeRegionsCallback mergeCallback = (MergeRegionsCallback) this.argument;
                String mergeError = (String) this.value;
                offlineManager7.fileSource.deactivate();
                mergeCallback.onError(mergeError);
                return;
            case 12:
                OfflineManager offlineManager8 = (OfflineManager) this.target;
                MergeRegionsCallback mergeCallback2 = (MergeRegionsCallback) this.argument;
                OfflineRegion[] offlineRegionArr2 = (OfflineRegion[]) this.value;
                offlineManager8.fileSource.deactivate();
                mergeCallback2.onMerge(offlineRegionArr2);
                return;
            case 13:
                OfflineManager offlineManager9 = (OfflineManager) this.target;
                OfflineManagerTaskCallback taskCallback = (OfflineManagerTaskCallback) this.argument;
                String taskError = (String) this.value;
                offlineManager9.fileSource.deactivate();
                taskCallback.onError(taskError);
                return;
            case 14:
                OfflineRegion offlineRegion2 = (OfflineRegion) this.target;
                RegionDeleteCallback deleteCallback = (RegionDeleteCallback) this.argument;
                String deleteError = (String) this.value;
                // isDeleted is cleared before deactivation and before the error callback runs.
                offlineRegion2.isDeleted = false;
                // The region's own file source is released here, not the manager's.
                offlineRegion2.fileSource.deactivate();
                deleteCallback.onError(deleteError);
                return;
            case 15:
                OfflineRegion offlineRegion3 = (OfflineRegion) this.target;
                RegionStatusCallback statusCallback = (RegionStatusCallback) this.argument;
                String statusError = (String) this.value;
                offlineRegion3.fileSource.deactivate();
                statusCallback.onError(statusError);
                return;
            case 16:
                OfflineRegion offlineRegion4 = (OfflineRegion) this.target;
                RegionStatusCallback statusCallback2 = (RegionStatusCallback) this.argument;
                OfflineRegionStatus offlineRegionStatus = (OfflineRegionStatus) this.value;
                offlineRegion4.fileSource.deactivate();
                // The status object is passed through as received, after the region's file source
                // has been deactivated.
                statusCallback2.onStatus(offlineRegionStatus);
                return;
            default:
                OfflineRegion offlineRegion5 = (OfflineRegion) this.target;
                byte[] binaryMetadata = (byte[]) this.argument;
                MetadataUpdateCallback listener = (MetadataUpdateCallback) this.value;
                // The region keeps a reference to the same byte array the listener receives, and
                // the assignment comes first, so the listener already sees the new metadata on the
                // region.
                offlineRegion5.metadata = binaryMetadata;
                listener.onUpdate(binaryMetadata);
                return;
        }
    }
}
