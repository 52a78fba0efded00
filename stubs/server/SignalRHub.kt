/*
 * Stand-in for the app's backend: the ASP.NET SignalR endpoint of the OneDay server. The app's hub
 * URL is protocol://host/signalr/hubs, to which the SignalR client adds its own "signalr" path, so
 * everything is under /signalr/hubs/signalr: negotiate, start and abort over HTTP, and the
 * webSockets transport (connect) on the server's socket. Hub "notificationsHub": JoinGroup and
 * LeaveGroup (the group is the company id) are answered {"I": id}; configurationChanged sends the
 * hub event onConfigurationChanged(<template>) to the sockets of a group, as the product's server
 * does when its CMS content changes (ControlRoutes /stub/cms).
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.URLDecoder
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class SignalRHub(private val s: State) : Routes {

    class Conn(val socket: Socket, val out: OutputStream, val connectionToken: String) {
        /** The groups (company ids) this connection joined. */
        val groups: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    }

    /** connectionToken -> connectionId, from negotiate until abort. */
    private val tokens = ConcurrentHashMap<String, String>()
    val connections: MutableList<Conn> = CopyOnWriteArrayList()
    private val messageId = AtomicLong()

    override fun handle(r: Req): Res? {
        if (!r.rawPath.startsWith("$PATH/")) return null
        r.m("GET", "$PATH/negotiate")?.let {
            val id = s.uuid()
            val token = s.uuid()
            tokens[token] = id
            return Http.ok(JsonObject().apply {
                addProperty("Url", "/$PATH")
                addProperty("ConnectionToken", token)
                addProperty("ConnectionId", id)
                addProperty("KeepAliveTimeout", 20.0)
                addProperty("DisconnectTimeout", 30.0)
                addProperty("ConnectionTimeout", 110.0)
                addProperty("TryWebSockets", true)
                addProperty("ProtocolVersion", r.query["clientProtocol"] ?: "1.5")
                addProperty("TransportConnectTimeout", 5.0)
                addProperty("LongPollDelay", 0.0)
            })
        }
        r.m("GET", "$PATH/start")?.let {
            if (!tokens.containsKey(r.query["connectionToken"] ?: "")) return Http.text(400, "Unrecognized connection token")
            return Http.ok(JsonObject().apply { addProperty("Response", "started") })
        }
        r.m("POST", "$PATH/abort")?.let {
            val token = r.query["connectionToken"]
            tokens.remove(token)
            connections.filter { it.connectionToken == token }.forEach { runCatching { it.socket.close() } }
            return Http.empty(200)
        }
        return Http.text(404, "Not found")
    }

    /** The webSockets transport: /signalr/hubs/signalr/connect?transport=webSockets&connectionToken=... */
    fun accept(socket: Socket, input: InputStream, out: OutputStream, requestLine: String, rawHeaders: Map<String, String>) {
        val headers = rawHeaders.mapKeys { it.key.lowercase(Locale.US) }
        val target = requestLine.split(' ').getOrNull(1) ?: ""
        val query = target.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (target.substringBefore('?') != "/$PATH/connect") return WebSocketFrames.refuse(socket, out, "404 Not Found")
        val key = headers["sec-websocket-key"] ?: return WebSocketFrames.refuse(socket, out, "400 Bad Request")
        val token = query["connectionToken"]
        if (token == null || !tokens.containsKey(token) || query["transport"] != "webSockets") return WebSocketFrames.refuse(socket, out, "400 Bad Request")

        WebSocketFrames.accept(out, key)
        val conn = Conn(socket, out, token)
        connections.add(conn)
        try {
            // The init message of the persistent connection.
            send(conn, JsonObject().apply { addProperty("C", "s-0,0"); addProperty("S", 1); add("M", JsonArray()) }.toString())
            WebSocketFrames.read(DataInputStream(input), { onText(conn, it) }, { op, data -> synchronized(conn) { WebSocketFrames.send(conn.out, op, data) } })
        } catch (e: Exception) {
        } finally {
            connections.remove(conn)
            runCatching { socket.close() }
        }
    }

    /** A hub method call {"H","M","A","I"}: answered {"I"} (or {"I","E"}) before the group changes. */
    private fun onText(conn: Conn, text: String) {
        val call = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val id = Http.str(call, "I") ?: return
        val hub = Http.str(call, "H") ?: ""
        val method = Http.str(call, "M") ?: ""
        val group = call.getAsJsonArray("A")?.firstOrNull()?.takeIf { it.isJsonPrimitive }?.asString
        val reply = JsonObject().apply { addProperty("I", id) }
        val known = hub.equals(HUB, ignoreCase = true) && group != null && (method == "JoinGroup" || method == "LeaveGroup")
        if (!known) reply.addProperty("E", "'$method' method could not be resolved.")
        send(conn, reply.toString())
        if (known) {
            if (method == "JoinGroup") conn.groups.add(group!!) else conn.groups.remove(group)
        }
    }

    /** Sends onConfigurationChanged([template]) to the connections in [group]; how many got it. */
    fun configurationChanged(group: String, template: String): Int {
        val invocation = JsonObject().apply {
            addProperty("H", "NotificationsHub")
            addProperty("M", "onConfigurationChanged")
            add("A", JsonArray().apply { add(template) })
        }
        var n = 0
        for (c in connections) {
            if (group in c.groups) {
                val message = JsonObject().apply { addProperty("C", "d-${messageId.incrementAndGet()}"); add("M", JsonArray().apply { add(invocation) }) }
                runCatching { send(c, message.toString()); n++ }
            }
        }
        return n
    }

    private fun send(c: Conn, text: String) {
        synchronized(c) { WebSocketFrames.send(c.out, 0x1, text.toByteArray(Charsets.UTF_8)) }
    }

    fun closeAll() {
        for (c in connections) runCatching { c.socket.close() }
        connections.clear()
    }

    companion object {
        const val PATH = "signalr/hubs/signalr"
        const val HUB = "notificationsHub"
    }
}
