// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves: keeps the loaded platform component.
package microsoft.aspnet.signalr.client;

public class Platform {
    private static PlatformComponent sPlatformComponent;

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        sPlatformComponent = platformComponent;
    }
}
