/*
 * Stand-in for the app's backend (not the product's server). One small HTTP server on 127.0.0.1
 * that serves, on one port, what the app calls: OneDayApi (v1) and OneDayApiV2, SalesApi,
 * CompilationApi, EnquireApi, SherpaApi, path-style S3 object storage for the AWS SDK and the sync
 * websocket (/sync). It works on in-memory state loaded from a seed file (stubs/server/seed.json):
 * what a call creates is what later calls list. Built on the JDK's com.sun.net.httpserver and
 * Gson only; a small front socket hands websocket upgrades to SyncSocket and every other
 * connection to the HTTP server.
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
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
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

    fun json(): JsonElement = if (body.isEmpty()) JsonNull.INSTANCE else JsonParser.parseString(text)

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

class StubServer private constructor(val state: State, private val front: ServerSocket, private val http: HttpServer) {

    /** http://127.0.0.1:PORT (no trailing slash). */
    val baseUrl: String get() = state.baseUrl
    val port: Int get() = front.localPort

    private val running = AtomicBoolean(true)
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
    val sync = SyncSocket(state)

    private val families: List<Routes> = listOf(
        S3Routes(state),
        ControlRoutes(state, this),
        OneDayRoutes(state),
        SalesRoutes(state),
        CompilationRoutes(state),
        CrmRoutes(state),
    )

    init {
        state.push = { entity, event, id, data -> sync.push(entity, event, id, data) }
        http.createContext("/") { ex -> serve(ex) }
        http.executor = pool
        http.start()
        Thread({ acceptLoop() }, "stub-server-front").apply { isDaemon = true }.start()
    }

    /** Pushes one sync message {"entity","event","data"} to the sockets registered for it. */
    fun push(entity: String, event: String, id: String, data: JsonElement) = sync.push(entity, event, id, data)

    fun stop() {
        running.set(false)
        runCatching { front.close() }
        sync.closeAll()
        http.stop(0)
        pool.shutdownNow()
    }

    // ---- front socket: websocket upgrades to SyncSocket, everything else piped to the HTTP server

    private fun acceptLoop() {
        while (running.get()) {
            val client = try { front.accept() } catch (e: Exception) { break }
            pool.execute { runCatching { route(client) }.onFailure { runCatching { client.close() } } }
        }
    }

    private fun route(client: Socket) {
        val input = client.getInputStream()
        val head = readHead(input) ?: run { client.close(); return }
        val headText = String(head, StandardCharsets.ISO_8859_1)
        val firstLine = headText.substringBefore("\r\n")
        val isUpgrade = headText.lines().any { it.lowercase(Locale.US).startsWith("upgrade:") && it.lowercase(Locale.US).contains("websocket") }
        if (isUpgrade) {
            sync.accept(client, firstLine, headText)
            return
        }
        val backend = Socket(InetAddress.getLoopbackAddress(), http.address.port)
        backend.tcpNoDelay = true
        val bout = backend.getOutputStream()
        bout.write(head)
        bout.flush()
        pool.execute { pump(input, bout, backend) }
        pump(backend.getInputStream(), client.getOutputStream(), client)
        runCatching { backend.close() }
        runCatching { client.close() }
    }

    private fun pump(from: InputStream, to: OutputStream, toSocket: Socket) {
        val buf = ByteArray(16384)
        try {
            while (true) {
                val n = from.read(buf)
                if (n < 0) break
                to.write(buf, 0, n)
                to.flush()
            }
        } catch (e: Exception) {
        } finally {
            runCatching { toSocket.shutdownOutput() }
        }
    }

    /** Reads up to the end of the request head (CRLF CRLF); the bytes read are returned whole. */
    private fun readHead(input: InputStream): ByteArray? {
        val out = java.io.ByteArrayOutputStream()
        var last4 = 0
        while (out.size() < 65536) {
            val b = input.read()
            if (b < 0) return if (out.size() == 0) null else out.toByteArray()
            out.write(b)
            last4 = (last4 shl 8) or b
            if (last4 == 0x0D0A0D0A) return out.toByteArray()
        }
        return out.toByteArray()
    }

    // ---- HTTP dispatch

    private fun serve(ex: HttpExchange) {
        val res = try {
            val req = parse(ex)
            dispatch(req)
        } catch (e: Exception) {
            e.printStackTrace()
            Http.error(500, e.toString(), "INTERNAL_ERROR")
        }
        try {
            res.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
            if (res.contentType != null) ex.responseHeaders.set("Content-Type", res.contentType)
            when {
                ex.requestMethod.equals("HEAD", true) -> {
                    if (res.headLength != null) ex.responseHeaders.set("Content-Length", res.headLength.toString())
                    ex.sendResponseHeaders(res.status, -1)
                }
                res.body.isEmpty() && (res.status == 204 || res.status == 304) -> ex.sendResponseHeaders(res.status, -1)
                else -> {
                    ex.sendResponseHeaders(res.status, if (res.body.isEmpty()) -1 else res.body.size.toLong())
                    if (res.body.isNotEmpty()) ex.responseBody.write(res.body)
                }
            }
        } finally {
            ex.close()
        }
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

    private fun parse(ex: HttpExchange): Req {
        val uri = ex.requestURI
        val rawPath = (uri.rawPath ?: "/").trimStart('/')
        val segs = if (rawPath.isEmpty()) emptyList() else rawPath.split('/').map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val query = LinkedHashMap<String, String>()
        uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            val v = if (it.contains('=')) URLDecoder.decode(it.substringAfter('='), "UTF-8") else ""
            query[k] = v
        }
        val body = ex.requestBody.readBytes()
        return Req(ex.requestMethod.uppercase(Locale.US), rawPath, segs, query, ex.requestHeaders, body)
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
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 64)
            val baseUrl = "http://127.0.0.1:${front.localPort}"
            val state = State.load(readSeed(seedPath), baseUrl)
            return StubServer(state, front, http)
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
