// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves: a callback that gets a result.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj) throws Exception;
}
