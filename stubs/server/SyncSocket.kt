/*
 * Stand-in for the app's backend: the sync websocket (wss://.../sync) of the stand-in server,
 * written by hand on the server's socket: the HTTP upgrade handshake and text, ping/pong and close frames. A socket must
 * carry a live sales Token. It keeps the app's register/unregister messages
 * ({"action":"register","data":{"<entity>":{"<event>":["<id>", ...]}}}) and pushes
 * {"entity","event","data"} messages to the sockets registered for them; category, template,
 * prompts, theme and music messages go to the "asset" registrations.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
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
        fun refuse(status: String) {
            out.write("HTTP/1.1 $status\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            out.flush()
            socket.close()
        }
        if (path != "/sync") return refuse("404 Not Found")
        val key = headers["sec-websocket-key"] ?: return refuse("400 Bad Request")
        val session = synchronized(s) { s.session(headers["token"]) }
        if (session == null || session.kind != Session.Kind.SALES || session.expired) return refuse("401 Unauthorized")

        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()),
        )
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        out.flush()
        val conn = Conn(socket, out, session.userKey)
        connections.add(conn)
        try {
            readLoop(conn, DataInputStream(input))
        } catch (e: Exception) {
        } finally {
            connections.remove(conn)
            runCatching { socket.close() }
        }
    }

    private fun readLoop(conn: Conn, input: DataInputStream) {
        val message = ByteArrayOutputStream()
        while (true) {
            val b0 = input.readUnsignedByte()
            val b1 = input.readUnsignedByte()
            val opcode = b0 and 0x0F
            var len = (b1 and 0x7F).toLong()
            if (len == 126L) len = input.readUnsignedShort().toLong() else if (len == 127L) len = input.readLong()
            val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
            val data = ByteArray(len.toInt())
            input.readFully(data)
            if (mask != null) for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (opcode) {
                0x0, 0x1, 0x2 -> {
                    message.write(data)
                    if (b0 and 0x80 != 0) {
                        onText(conn, message.toString("UTF-8"))
                        message.reset()
                    }
                }
                0x8 -> { send(conn, 0x8, data); return }
                0x9 -> send(conn, 0xA, data)
                else -> {}
            }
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

    /** Sends {"entity","event","data"} to every socket registered for (entity, event, id). Returns how many got it. */
    fun push(entity: String, event: String, id: String, data: JsonElement): Int {
        val key = "${if (entity in assetEntities) "asset" else entity}/$event/$id"
        val text = JsonObject().apply { addProperty("entity", entity); addProperty("event", event); add("data", data) }.toString()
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
        synchronized(c) {
            val o = c.out
            o.write(0x80 or opcode)
            when {
                payload.size < 126 -> o.write(payload.size)
                payload.size < 65536 -> { o.write(126); o.write(payload.size shr 8); o.write(payload.size and 0xFF) }
                else -> { o.write(127); for (i in 7 downTo 0) o.write(((payload.size.toLong() shr (8 * i)) and 0xFF).toInt()) }
            }
            o.write(payload)
            o.flush()
        }
    }

    fun closeAll() {
        for (c in connections.toList()) {
            runCatching { send(c, 0x8, byteArrayOf(0x03, 0xE9.toByte())) }
            runCatching { c.socket.close() }
        }
        connections.clear()
    }
}
