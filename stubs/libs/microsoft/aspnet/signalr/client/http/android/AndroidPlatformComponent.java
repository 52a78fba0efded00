// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves: the Android platform component.
package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

public class AndroidPlatformComponent implements PlatformComponent {
    @Override
    public String getOSName() {
        return "android";
    }
}
