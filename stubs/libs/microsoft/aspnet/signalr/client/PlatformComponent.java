// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves: the platform the client runs on.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
