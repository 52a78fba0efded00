// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves: calls hub methods and receives hub events over its HubConnection.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.SignalRFuture;

/**
 * Keeps handler lists keyed by lowercased event name: on registers one that parses the first JSON
 * argument, onEvent runs them, invoke forwards to the connection.
 */
public class HubProxy {
    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, List<Subscription>> mSubscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return mConnection.invoke(mHubName, method, args);
    }

    public <E1> void on(String eventName, final SubscriptionHandler1<E1> handler, final Class<E1> parameter1) {
        List<Subscription> list = mSubscriptions.get(eventName.toLowerCase());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mSubscriptions.put(eventName.toLowerCase(), list);
        }
        list.add(args -> handler.run(args.length > 0 ? new Gson().fromJson(args[0], parameter1) : null));
    }

    void onEvent(String eventName, JsonElement[] args) {
        List<Subscription> list = mSubscriptions.get(eventName.toLowerCase());
        if (list == null) return;
        for (Subscription subscription : list) subscription.run(args);
    }

    private interface Subscription {
        void run(JsonElement[] args);
    }
}
