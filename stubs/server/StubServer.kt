/*
 * Stand-in for the app's backend (not the product's server). One small HTTP server on 127.0.0.1
 * that serves, on one port, what the app calls: OneDayApi (v1) and OneDayApiV2, SalesApi,
 * CompilationApi, EnquireApi, SherpaApi, path-style S3 object storage for the AWS SDK, the sync
 * websocket (/sync), the OneDay SignalR hub (SignalRHub) and LinkedIn's share API (LinkedInRoutes).
 * It works on in-memory state loaded from a seed file (stubs/server/seed.json):
 * what a call creates is what later calls list. Built on the JDK and Gson only: a small HTTP/1.1
 * loop on a ServerSocket (it keeps header names as written, e.g. ETag, which the JDK's
 * com.sun.net.httpserver would rewrite to "Etag"), handing websocket upgrades to SyncSocket (or, for
 * the SignalR path, to SignalRHub).
 * It also answers the few Cognito user pool actions the sales sign-in sends (CognitoRoutes).
 *
 * Start: StubServer.main(args) (port from args[0], default 8089; a seed path as args[1]), or
 * StubServer.start(port) / stop() in-process (port 0 = any free port; see baseUrl).
 */
package com.allafen.mystory.stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/** One parsed request. [segs] are the decoded path segments without the leading slash. */
class Req(
    val method: String,
    val rawPath: String,
    val segs: List<String>,
    val query: Map<String, String>,
    private val headers: Map<String, List<String>>,
    val body: ByteArray,
) {
    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()

    fun headerNames(): Set<String> = headers.keys

    val text: String get() = String(body, StandardCharsets.UTF_8)

    fun json(): JsonElement = if (body.isEmpty()) JsonNull.INSTANCE else runCatching { JsonParser.parseString(text) }.getOrDefault(JsonNull.INSTANCE)

    fun obj(): JsonObject = json().let { if (it.isJsonObject) it.asJsonObject else JsonObject() }

    fun arr(): JsonArray = json().let { if (it.isJsonArray) it.asJsonArray else JsonArray() }

    /**
     * Matches the method and a path pattern like "User/{}/Recipients" (case-sensitive, `{}` takes
     * one segment); gives the captured segments, or null when it does not match.
     */
    fun m(method: String, pattern: String): List<String>? {
        if (!this.method.equals(method, ignoreCase = true)) return null
        val p = pattern.split('/')
        if (p.size != segs.size) return null
        val out = ArrayList<String>()
        for (i in p.indices) {
            if (p[i] == "{}") out.add(segs[i]) else if (p[i] != segs[i]) return null
        }
        return out
    }
}

/** One response. */
class Res(
    val status: Int,
    val body: ByteArray = ByteArray(0),
    val contentType: String? = null,
    val headers: Map<String, String> = emptyMap(),
    /** HEAD answers: send this Content-Length without a body. */
    val headLength: Long? = null,
)

/** Helpers shared by the route files. */
object Http {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()

    fun json(status: Int, value: Any?, headers: Map<String, String> = emptyMap()): Res {
        val el = if (value is JsonElement) value else gson.toJsonTree(value)
        return Res(status, gson.toJson(strip(el)).toByteArray(StandardCharsets.UTF_8), "application/json; charset=utf-8", headers)
    }

    fun ok(value: Any?) = json(200, value)

    fun text(status: Int, s: String, headers: Map<String, String> = emptyMap()) =
        Res(status, s.toByteArray(StandardCharsets.UTF_8), "text/plain; charset=utf-8", headers)

    /** Sales-style error body: {"message": ..., "code": ...}. */
    fun error(status: Int, message: String, code: String? = null): Res {
        val o = JsonObject()
        o.addProperty("message", message)
        if (code != null) o.addProperty("code", code)
        return json(status, o)
    }

    fun empty(status: Int) = Res(status)

    /** Fields whose name starts with "_" are the server's own (passwords, owners): never sent. */
    fun strip(el: JsonElement): JsonElement = when {
        el.isJsonObject -> JsonObject().also { out ->
            for ((k, v) in el.asJsonObject.entrySet()) if (!k.startsWith("_")) out.add(k, strip(v))
        }
        el.isJsonArray -> JsonArray().also { out -> el.asJsonArray.forEach { out.add(strip(it)) } }
        else -> el
    }

    fun iso(ms: Long = System.currentTimeMillis()): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(ms))

    fun str(o: JsonObject?, k: String): String? =
        o?.get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    fun long(o: JsonObject?, k: String): Long? =
        o?.get(k)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() }

    fun bool(o: JsonObject?, k: String): Boolean =
        o?.get(k)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrDefault(false) } ?: false

    fun arrOf(items: Iterable<JsonElement>) = JsonArray().also { a -> items.forEach { a.add(it) } }

    fun strings(el: JsonElement?): List<String> =
        if (el == null || !el.isJsonArray) emptyList() else el.asJsonArray.filter { !it.isJsonNull }.map { it.asString }

    fun prim(s: String?): JsonElement = if (s == null) JsonNull.INSTANCE else JsonPrimitive(s)
}

/** An API family: answers the requests it knows, null for the others. */
interface Routes {
    fun handle(r: Req): Res?
}

class StubServer private constructor(val state: State, private val front: ServerSocket) {

    /** http://127.0.0.1:PORT (no trailing slash). */
    val baseUrl: String get() = state.baseUrl
    val port: Int get() = front.localPort

    private val running = AtomicBoolean(true)
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
    private val clients: MutableSet<Socket> = Collections.synchronizedSet(HashSet())
    val sync = SyncSocket(state)
    val signalr = SignalRHub(state)

    private val families: List<Routes> = listOf(
        CognitoRoutes(state),
        signalr,
        S3Routes(state),
        ControlRoutes(state, this),
        OneDayRoutes(state),
        SalesRoutes(state),
        CompilationRoutes(state),
        CrmRoutes(state),
        LinkedInRoutes(state),
    )

    init {
        state.pushSink = { entity, event, id, data, change -> sync.push(entity, event, id, data, change) }
        Thread({ acceptLoop() }, "stub-server-accept").apply { isDaemon = true }.start()
    }

    /** Pushes one sync message {"entity","event","change","data"} to the sockets registered for it. */
    fun push(entity: String, event: String, id: String, data: JsonElement, change: JsonElement = data) = sync.push(entity, event, id, data, change)

    fun stop() {
        running.set(false)
        runCatching { front.close() }
        sync.closeAll()
        signalr.closeAll()
        clients.toList().forEach { runCatching { it.close() } }
        pool.shutdownNow()
    }

    private fun acceptLoop() {
        while (running.get()) {
            val client = try { front.accept() } catch (e: Exception) { break }
            clients.add(client)
            pool.execute {
                try { connection(client) } catch (e: Exception) { } finally { clients.remove(client); runCatching { client.close() } }
            }
        }
    }

    /**
     * One HTTP/1.1 connection (keep-alive): request head, body (Content-Length or chunked, after
     * "100 Continue" when asked), dispatch, response with the header names as written here. A
     * websocket upgrade hands the connection to SyncSocket.
     */
    private fun connection(client: Socket) {
        val input = BufferedInputStream(client.getInputStream())
        val out = BufferedOutputStream(client.getOutputStream())
        while (running.get()) {
            val head = readHead(input) ?: return
            val lines = String(head, StandardCharsets.ISO_8859_1).split("\r\n").filter { it.isNotEmpty() }
            if (lines.isEmpty()) return
            val requestLine = lines[0]
            val headers = LinkedHashMap<String, MutableList<String>>()
            for (l in lines.drop(1)) {
                if (!l.contains(':')) continue
                headers.getOrPut(l.substringBefore(':').trim()) { ArrayList() }.add(l.substringAfter(':').trim())
            }
            fun h(name: String) = headers.entries.firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()
            if (h("Upgrade")?.contains("websocket", true) == true) {
                val upgrade = if (requestLine.split(' ').getOrElse(1) { "" }.contains("/${SignalRHub.PATH}/")) signalr::accept else sync::accept
                upgrade(client, input, out, requestLine, headers.mapValues { it.value.first() })
                return
            }
            if (h("Expect")?.equals("100-continue", true) == true) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".toByteArray()); out.flush()
            }
            val body = when {
                h("Transfer-Encoding")?.contains("chunked", true) == true -> readChunked(input)
                else -> readN(input, h("Content-Length")?.toIntOrNull() ?: 0)
            }
            val parts = requestLine.split(' ')
            val method = parts.getOrElse(0) { "GET" }.uppercase(Locale.US)
            val res = try {
                dispatch(parse(method, parts.getOrElse(1) { "/" }, headers, body))
            } catch (e: Exception) {
                e.printStackTrace()
                Http.error(500, e.toString(), "INTERNAL_ERROR")
            }
            write(out, method, res)
            if (h("Connection")?.equals("close", true) == true) return
        }
    }

    private fun write(out: OutputStream, method: String, res: Res) {
        val noBody = method == "HEAD" || res.status == 204 || res.status == 304
        val sb = StringBuilder("HTTP/1.1 ${res.status} ${reason(res.status)}\r\n")
        sb.append("Date: ").append(S3Routes.httpDate(System.currentTimeMillis())).append("\r\n")
        if (res.contentType != null) sb.append("Content-Type: ").append(res.contentType).append("\r\n")
        res.headers.forEach { (k, v) -> sb.append(k).append(": ").append(v).append("\r\n") }
        if (res.status != 204 && res.status != 304) {
            val length = if (method == "HEAD") res.headLength ?: res.body.size.toLong() else res.body.size.toLong()
            sb.append("Content-Length: ").append(length).append("\r\n")
        }
        sb.append("\r\n")
        out.write(sb.toString().toByteArray(StandardCharsets.UTF_8))
        if (!noBody) out.write(res.body)
        out.flush()
    }

    private fun reason(status: Int) = when (status) {
        100 -> "Continue"; 200 -> "OK"; 201 -> "Created"; 204 -> "No Content"; 206 -> "Partial Content"
        304 -> "Not Modified"; 400 -> "Bad Request"; 401 -> "Unauthorized"; 403 -> "Forbidden"; 404 -> "Not Found"
        405 -> "Method Not Allowed"; 409 -> "Conflict"; 412 -> "Precondition Failed"; 416 -> "Range Not Satisfiable"
        500 -> "Internal Server Error"; else -> "Status"
    }

    /** Reads up to the end of the request head (CRLF CRLF); null at end of stream. */
    private fun readHead(input: InputStream): ByteArray? {
        val out = ByteArrayOutputStream()
        var last4 = 0
        while (out.size() < 65536) {
            val b = input.read()
            if (b < 0) return null
            if (out.size() == 0 && (b == '\r'.code || b == '\n'.code)) continue
            out.write(b)
            last4 = (last4 shl 8) or b
            if (last4 == 0x0D0A0D0A) return out.toByteArray()
        }
        return out.toByteArray()
    }

    private fun readN(input: InputStream, n: Int): ByteArray {
        val buf = ByteArray(n)
        var off = 0
        while (off < n) {
            val r = input.read(buf, off, n - off)
            if (r < 0) break
            off += r
        }
        return if (off == n) buf else buf.copyOf(off)
    }

    private fun readLine(input: InputStream): String {
        val sb = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0 || b == '\n'.code) break
            if (b != '\r'.code) sb.append(b.toChar())
        }
        return sb.toString()
    }

    private fun readChunked(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        while (true) {
            val size = readLine(input).substringBefore(';').trim().toIntOrNull(16) ?: break
            if (size == 0) {
                while (readLine(input).isNotEmpty()) { }
                break
            }
            out.write(readN(input, size))
            readLine(input)
        }
        return out.toByteArray()
    }

    fun dispatch(req: Req): Res {
        if (state.log) println("stub-server ${req.method} /${req.rawPath}")
        synchronized(state) {
            for (f in families) f.handle(req)?.let { return it }
            // A GET of a bare key: the media download host (Constants.getAwsDownloadUrl) serves
            // bucket objects by key.
            if (req.method == "GET" || req.method == "HEAD") {
                state.findObjectByKey(req.segs.joinToString("/"))?.let { return S3Routes.objectResponse(it, req.method) }
            }
        }
        return Http.error(404, "No route for ${req.method} /${req.rawPath}", "NOT_FOUND")
    }

    private fun parse(method: String, target: String, headers: Map<String, List<String>>, body: ByteArray): Req {
        val rawPath = target.substringBefore('?').let { if (it.startsWith("http://") || it.startsWith("https://")) "/" + it.substringAfter("://").substringAfter('/', "") else it }.trimStart('/')
        val rawQuery = if (target.contains('?')) target.substringAfter('?') else null
        val segs = if (rawPath.isEmpty()) emptyList() else rawPath.split('/').map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val query = LinkedHashMap<String, String>()
        rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            val v = if (it.contains('=')) URLDecoder.decode(it.substringAfter('='), "UTF-8") else ""
            query[k] = v
        }
        return Req(method, rawPath, segs, query, headers, body)
    }

    companion object {
        const val DEFAULT_PORT = 8089

        /** Starts on 127.0.0.1:[port] (0 = any free port) with the seed file, or the built-in seed path. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seedPath: String? = null): StubServer {
            val front = ServerSocket()
            front.reuseAddress = true
            front.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
            val baseUrl = "http://127.0.0.1:${front.localPort}"
            val state = State.load(readSeed(seedPath), baseUrl)
            return StubServer(state, front)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toIntOrNull() ?: DEFAULT_PORT
            val server = start(port, args.getOrNull(1))
            server.state.log = true
            println("Stand-in server for the app's backend: ${server.baseUrl}")
            println("Set -Dmystory.server=${server.baseUrl} to point the app at it.")
            Thread.currentThread().join()
        }

        /**
         * The seed text: the given path, else system property mystory.server.seed, else
         * stubs/server/seed.json from the working directory, else the copy next to this class.
         */
        private fun readSeed(path: String?): String {
            val candidates = listOfNotNull(path, System.getProperty("mystory.server.seed"), "stubs/server/seed.json")
            for (c in candidates) {
                val f = File(c)
                if (f.isFile) return f.readText()
            }
            StubServer::class.java.getResourceAsStream("seed.json")?.use { return it.readBytes().toString(StandardCharsets.UTF_8) }
            throw IllegalStateException("seed.json not found (tried ${candidates.joinToString()})")
        }
    }
}
