/*
 * Stand-in for the app's backend: the sync websocket (wss://.../sync) of the stand-in server,
 * on the server's socket (upgrade and frames: WebSocketFrames). A socket must carry a live sales
 * Token. It keeps the app's register/unregister messages
 * ({"action":"register","data":{"<entity>":{"<event>":["<id>", ...]}}}) and pushes
 * {"entity","event","change","data"} messages to the sockets registered for them ("change" holds
 * the fields the change set, or the whole record for a create or delete; the app reads it for user
 * and community messages); category, template, prompts, theme and music messages go to the
 * "asset" registrations.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.Collections
import java.util.Locale

class SyncSocket(private val s: State) {

    class Conn(val socket: Socket, val out: OutputStream, val userUuid: String) {
        /** "entity/event/id" keys this socket registered. */
        val subscriptions: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val received: MutableList<String> = Collections.synchronizedList(ArrayList())
    }

    val connections: MutableList<Conn> = Collections.synchronizedList(ArrayList())

    private val assetEntities = setOf("category", "template", "prompts", "theme", "music")

    fun accept(socket: Socket, input: InputStream, out: OutputStream, requestLine: String, rawHeaders: Map<String, String>) {
        val headers = rawHeaders.mapKeys { it.key.lowercase(Locale.US) }
        val path = requestLine.split(' ').getOrNull(1)?.substringBefore('?')?.let {
            if (it.startsWith("http://") || it.startsWith("https://")) "/" + it.substringAfter("://").substringAfter('/', "") else it
        } ?: ""
        fun refuse(status: String) = WebSocketFrames.refuse(socket, out, status)
        if (path != "/sync") return refuse("404 Not Found")
        val key = headers["sec-websocket-key"] ?: return refuse("400 Bad Request")
        val session = synchronized(s) { s.session(headers["token"]) }
        if (session == null || session.kind != Session.Kind.SALES || session.expired) return refuse("401 Unauthorized")

        WebSocketFrames.accept(out, key)
        val conn = Conn(socket, out, session.userKey)
        connections.add(conn)
        try {
            WebSocketFrames.read(DataInputStream(input), { onText(conn, it) }, { op, data -> send(conn, op, data) })
        } catch (e: Exception) {
        } finally {
            connections.remove(conn)
            runCatching { socket.close() }
        }
    }

    private fun onText(conn: Conn, text: String) {
        conn.received.add(text)
        if (text.isBlank()) return
        val msg = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val action = Http.str(msg, "action")
        val data = msg.getAsJsonObject("data") ?: return
        for ((entity, events) in data.entrySet()) {
            if (!events.isJsonObject) continue
            for ((event, ids) in events.asJsonObject.entrySet()) {
                for (id in Http.strings(ids)) {
                    val k = "$entity/$event/$id"
                    if (action == "register") conn.subscriptions.add(k) else if (action == "unregister") conn.subscriptions.remove(k)
                }
            }
        }
    }

    /**
     * Sends {"entity","event","change","data"} to every socket registered for (entity, event, id)
     * ([change]: the fields the change set; by default the whole record). Returns how many got it.
     */
    fun push(entity: String, event: String, id: String, data: JsonElement, change: JsonElement = data): Int {
        val key = "${if (entity in assetEntities) "asset" else entity}/$event/$id"
        val text = JsonObject().apply {
            addProperty("entity", entity); addProperty("event", event); add("change", change); add("data", data)
        }.toString()
        var n = 0
        for (c in connections.toList()) {
            if (key in c.subscriptions) {
                runCatching { send(c, 0x1, text.toByteArray(Charsets.UTF_8)); n++ }
            }
        }
        return n
    }

    /** Sends a text message to every open socket, registered or not. */
    fun broadcast(text: String) = connections.toList().forEach { runCatching { send(it, 0x1, text.toByteArray(Charsets.UTF_8)) } }

    private fun send(c: Conn, opcode: Int, payload: ByteArray) {
        synchronized(c) { WebSocketFrames.send(c.out, opcode, payload) }
    }

    fun closeAll() {
        for (c in connections.toList()) {
            runCatching { send(c, 0x8, byteArrayOf(0x03, 0xE9.toByte())) }
            runCatching { c.socket.close() }
        }
        connections.clear()
    }
}
