/*
 * Stand-in for the app's backend: the websocket framing (RFC 6455) that the stand-in server's
 * sockets share (SyncSocket, SignalRHub), written by hand on the server's socket: the upgrade
 * answer, and text, ping/pong and close frames.
 */
package com.allafen.mystory.stubs.server

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.OutputStream
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64

object WebSocketFrames {

    /** Answers the upgrade request whose Sec-WebSocket-Key is [key] with 101 Switching Protocols. */
    fun accept(out: OutputStream, key: String) {
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()),
        )
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        out.flush()
    }

    /** Refuses an upgrade request with [status] (e.g. "404 Not Found") and closes the socket. */
    fun refuse(socket: Socket, out: OutputStream, status: String) {
        out.write("HTTP/1.1 $status\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
        out.flush()
        socket.close()
    }

    /**
     * Reads frames until the peer closes: each whole text (or binary) message goes to [onText],
     * pings are answered with pongs and a close frame with a close frame, through [send].
     */
    fun read(input: DataInputStream, onText: (String) -> Unit, send: (Int, ByteArray) -> Unit) {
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
                        onText(message.toString("UTF-8"))
                        message.reset()
                    }
                }
                0x8 -> { send(0x8, data); return }
                0x9 -> send(0xA, data)
                else -> {}
            }
        }
    }

    /** Writes one unmasked frame (the caller keeps frames of one socket from interleaving). */
    fun send(out: OutputStream, opcode: Int, payload: ByteArray) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xFF) }
            else -> { out.write(127); for (i in 7 downTo 0) out.write(((payload.size.toLong() shr (8 * i)) and 0xFF).toInt()) }
        }
        out.write(payload)
        out.flush()
    }
}
