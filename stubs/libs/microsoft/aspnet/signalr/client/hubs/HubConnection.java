// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves. A small hub client over OkHttp's WebSocket that speaks the ASP.NET SignalR
// protocol 1.5: negotiate, connect (webSockets transport), start; hub method calls and hub events
// as JSON messages. When no server answers, start's future and the error callback report it.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.SignalRFuture;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HubConnection {
    private static final String PROTOCOL_VERSION = "1.5";

    private final String mUrl;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Map<String, HubProxy> mHubs = new ConcurrentHashMap<>();
    private final Map<String, SignalRFuture<Void>> mCallbacks = new ConcurrentHashMap<>();
    private final AtomicInteger mCallbackId = new AtomicInteger(0);
    private ErrorCallback mErrorCallback;
    private WebSocket mWebSocket;
    private String mConnectionToken;

    public HubConnection(String url) {
        // As in the original client, the default "signalr" path is appended to the given URL.
        String base = url.endsWith("/") ? url : url + "/";
        mUrl = base + "signalr";
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        mHubs.put(hubName.toLowerCase(), proxy);
        return proxy;
    }

    public void error(ErrorCallback errorCallback) {
        mErrorCallback = errorCallback;
    }

    /**
     * Only the WebSockets transport is tried. The library's start falls back to server-sent events
     * and then long polling when WebSockets cannot connect.
     */
    public SignalRFuture<Void> start() {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        new Thread(() -> {
            try {
                JsonObject negotiate = get("negotiate", null);
                mConnectionToken = negotiate.get("ConnectionToken").getAsString();
                String wsUrl = query("connect", "webSockets").replaceFirst("^http", "ws");
                mWebSocket = mClient.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        try {
                            get("start", "webSockets");
                            future.setResult(null);
                        } catch (Exception e) {
                            fail(future, e);
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        onReceived(text);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // A dropped socket is not reconnected, as it would be in the library.
                        // After start has succeeded the future ignores this second outcome, so
                        // only the error callback hears of it.
                        fail(future, t);
                    }
                });
            } catch (Exception e) {
                fail(future, e);
            }
        }, "signalr-start").start();
        return future;
    }

    /**
     * Only closes the socket, whereas the library also sends an abort request so that the server
     * drops the connection at once.
     */
    public void stop() {
        WebSocket webSocket = mWebSocket;
        mWebSocket = null;
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }

    SignalRFuture<Void> invoke(String hubName, String method, Object[] args) {
        SignalRFuture<Void> future = new SignalRFuture<>();
        WebSocket webSocket = mWebSocket;
        if (webSocket == null) {
            future.triggerError(new IllegalStateException("The connection is not active"));
            return future;
        }
        String id = String.valueOf(mCallbackId.getAndIncrement());
        JsonObject message = new JsonObject();
        message.addProperty("H", hubName);
        message.addProperty("M", method);
        message.add("A", new Gson().toJsonTree(args == null ? new Object[0] : args));
        message.addProperty("I", id);
        mCallbacks.put(id, future);
        if (!webSocket.send(message.toString())) {
            mCallbacks.remove(id);
            future.triggerError(new IllegalStateException("The message could not be sent"));
        }
        return future;
    }

    private void onReceived(String text) {
        JsonElement element = JsonParser.parseString(text);
        if (!element.isJsonObject()) return;
        JsonObject message = element.getAsJsonObject();
        // A reply settles the call, or fails it with the "E" text. Any returned "R" value is
        // dropped, whereas the library can hand a hub method's result to the caller. Other message
        // fields the library reads, such as message ids and groups tokens, are ignored.
        if (message.has("I")) {
            SignalRFuture<Void> future = mCallbacks.remove(message.get("I").getAsString());
            if (future == null) return;
            if (message.has("E") && !message.get("E").isJsonNull()) {
                future.triggerError(new RuntimeException(message.get("E").getAsString()));
            } else {
                future.setResult(null);
            }
        } else if (message.has("M") && message.get("M").isJsonArray()) {
            for (JsonElement item : message.getAsJsonArray("M")) {
                JsonObject invocation = item.getAsJsonObject();
                HubProxy proxy = mHubs.get(invocation.get("H").getAsString().toLowerCase());
                if (proxy == null) continue;
                JsonArray args = invocation.has("A") ? invocation.getAsJsonArray("A") : new JsonArray();
                JsonElement[] values = new JsonElement[args.size()];
                for (int i = 0; i < values.length; i++) values[i] = args.get(i);
                proxy.onEvent(invocation.get("M").getAsString(), values);
            }
        }
    }

    private void fail(SignalRFuture<Void> future, Throwable error) {
        future.triggerError(error);
        if (mErrorCallback != null) mErrorCallback.onError(error);
    }

    private JsonObject get(String path, String transport) throws Exception {
        Request request = new Request.Builder().url(query(path, transport)).build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("SignalR " + path + " failed: HTTP " + response.code());
            }
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private String query(String path, String transport) throws Exception {
        JsonArray hubs = new JsonArray();
        for (String name : mHubs.keySet()) {
            JsonObject hub = new JsonObject();
            hub.addProperty("name", name);
            hubs.add(hub);
        }
        StringBuilder url = new StringBuilder(mUrl).append('/').append(path)
                .append("?clientProtocol=").append(PROTOCOL_VERSION);
        if (transport != null) url.append("&transport=").append(transport);
        if (mConnectionToken != null) url.append("&connectionToken=").append(URLEncoder.encode(mConnectionToken, "UTF-8"));
        url.append("&connectionData=").append(URLEncoder.encode(hubs.toString(), "UTF-8"));
        return url.toString();
    }
}
