/*
 * Stand-in for the app's backend: S3 object storage of the stand-in server, path-style
 * (/{bucket}/{key}) as the AWS SDK sends it to a plain host: PUT, GET (with Range), HEAD, DELETE,
 * copy (PUT with x-amz-copy-source), multipart uploads (as TransferUtility makes them) and a simple
 * ListObjects. Signatures are not checked; aws-chunked bodies are decoded. The sales upload paths
 * (uploadPath of users, channels, communities) and media model URLs live in the same store.
 */
package com.allafen.mystory.stubs.server

import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class S3Routes(private val s: State) : Routes {

    override fun handle(r: Req): Res? {
        val bucket = r.segs.firstOrNull() ?: return null
        val signed = r.header("Authorization")?.startsWith("AWS") == true || r.header("x-amz-date") != null ||
            r.header("x-amz-content-sha256") != null
        if (bucket !in s.buckets && !signed) return null
        val key = r.segs.drop(1).joinToString("/")

        if (key.isEmpty()) {
            return when (r.method) {
                "PUT" -> { s.buckets.add(bucket); Res(200) }
                "HEAD" -> if (bucket in s.buckets) Res(200) else Res(404)
                "GET" -> list(bucket, r)
                else -> error(405, "MethodNotAllowed", "Not allowed on a bucket")
            }
        }
        val uploadId = r.query["uploadId"]
        return when (r.method) {
            "PUT" -> when {
                uploadId != null -> putPart(r, uploadId)
                r.header("x-amz-copy-source") != null -> copy(r, bucket, key)
                else -> put(r, bucket, key)
            }
            "GET", "HEAD" -> {
                val o = s.getObject(bucket, key) ?: return if (r.method == "HEAD") Res(404) else error(404, "NoSuchKey", "The specified key does not exist.")
                range(o, r) ?: objectResponse(o, r.method)
            }
            "DELETE" -> {
                // An unknown uploadId still gets 204 here, where S3 answers 404 NoSuchUpload. For
                // a missing object key, both this stub and S3 answer 204.
                if (uploadId != null) { s.multipart.remove(uploadId); s.multipartTarget.remove(uploadId) } else s.objects.remove("$bucket/$key")
                Res(204)
            }
            "POST" -> when {
                r.query.containsKey("uploads") -> {
                    val id = s.uuid().replace("-", "")
                    s.multipart[id] = sortedMapOf()
                    s.multipartTarget[id] = bucket to key
                    s.multipartTarget[id + ":type"] = (r.header("Content-Type") ?: "application/octet-stream") to ""
                    xml(200, "<InitiateMultipartUploadResult><Bucket>$bucket</Bucket><Key>${esc(key)}</Key><UploadId>$id</UploadId></InitiateMultipartUploadResult>")
                }
                uploadId != null -> complete(bucket, key, uploadId)
                else -> error(400, "InvalidRequest", "Unsupported POST")
            }
            else -> error(405, "MethodNotAllowed", "Method not allowed")
        }
    }

    private fun put(r: Req, bucket: String, key: String): Res {
        val bytes = payload(r)
        val meta = HashMap<String, String>()
        r.headerNames().filter { it.lowercase(Locale.US).startsWith("x-amz-meta-") }.forEach { n -> r.header(n)?.let { meta[n.lowercase(Locale.US)] = it } }
        val o = s.putObject(bucket, key, bytes, r.header("Content-Type") ?: "application/octet-stream", meta)
        return Res(200, headers = mapOf("ETag" to "\"${o.etag}\""))
    }

    private fun copy(r: Req, bucket: String, key: String): Res {
        val source = URLDecoder.decode(r.header("x-amz-copy-source")!!.substringBefore('?'), "UTF-8").trimStart('/')
        val src = s.getObject(source.substringBefore('/'), source.substringAfter('/', ""))
            ?: return error(404, "NoSuchKey", "The source key does not exist: $source")
        val meta = if (r.header("x-amz-metadata-directive") == "REPLACE") HashMap<String, String>().also { m ->
            r.headerNames().filter { it.lowercase(Locale.US).startsWith("x-amz-meta-") }.forEach { n -> r.header(n)?.let { m[n.lowercase(Locale.US)] = it } }
        } else HashMap(src.meta)
        val o = s.putObject(bucket, key, src.bytes.copyOf(), r.header("Content-Type") ?: src.contentType, meta)
        return xml(200, "<CopyObjectResult><LastModified>${isoS3(o.modified)}</LastModified><ETag>&quot;${o.etag}&quot;</ETag></CopyObjectResult>")
    }

    private fun putPart(r: Req, uploadId: String): Res {
        val parts = s.multipart[uploadId] ?: return error(404, "NoSuchUpload", "The specified upload does not exist.")
        // Any integer is taken as a part number, where S3 only accepts part numbers from 1 to
        // 10000.
        val n = r.query["partNumber"]?.toIntOrNull() ?: return error(400, "InvalidArgument", "partNumber is required")
        val bytes = payload(r)
        parts[n] = bytes
        val etag = java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        return Res(200, headers = mapOf("ETag" to "\"$etag\""))
    }

    /**
     * The request body's part list and ETags are never read. Every stored part is joined in
     * part-number order, and x-amz-meta headers sent at initiation are dropped. S3 checks the
     * listed parts, rejects parts under 5 MiB other than the last, and keeps that metadata.
     */
    private fun complete(bucket: String, key: String, uploadId: String): Res {
        val parts = s.multipart.remove(uploadId) ?: return error(404, "NoSuchUpload", "The specified upload does not exist.")
        val type = s.multipartTarget.remove("$uploadId:type")?.first ?: "application/octet-stream"
        s.multipartTarget.remove(uploadId)
        val out = ByteArrayOutputStream()
        parts.toSortedMap().values.forEach { out.write(it) }
        val o = s.putObject(bucket, key, out.toByteArray(), type, HashMap())
        return xml(200, "<CompleteMultipartUploadResult><Location>${s.objectUrl(bucket, esc(key))}</Location><Bucket>$bucket</Bucket><Key>${esc(key)}</Key><ETag>&quot;${o.etag}&quot;</ETag></CompleteMultipartUploadResult>")
    }

    /**
     * Every matching key comes back in one page with IsTruncated false, and max-keys, delimiter
     * and continuation tokens are ignored. S3 pages at 1000 keys and groups keys by delimiter.
     */
    private fun list(bucket: String, r: Req): Res {
        if (bucket !in s.buckets) return error(404, "NoSuchBucket", "The specified bucket does not exist")
        val prefix = r.query["prefix"] ?: ""
        val items = s.objects.values.filter { it.bucket == bucket && it.key.startsWith(prefix) }.sortedBy { it.key }
        val v2 = r.query["list-type"] == "2"
        val body = StringBuilder("<ListBucketResult><Name>$bucket</Name><Prefix>${esc(prefix)}</Prefix>")
        body.append(if (v2) "<KeyCount>${items.size}</KeyCount>" else "<Marker></Marker>")
        body.append("<MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>")
        for (o in items) {
            body.append("<Contents><Key>${esc(o.key)}</Key><LastModified>${isoS3(o.modified)}</LastModified><ETag>&quot;${o.etag}&quot;</ETag><Size>${o.bytes.size}</Size><StorageClass>STANDARD</StorageClass></Contents>")
        }
        body.append("</ListBucketResult>")
        return xml(200, body.toString())
    }

    private fun range(o: S3Object, r: Req): Res? {
        val h = r.header("Range") ?: return null
        if (r.method != "GET" || !h.startsWith("bytes=")) return null
        val spec = h.removePrefix("bytes=").substringBefore(',')
        val size = o.bytes.size.toLong()
        // A suffix range such as bytes=-500 does not parse here, so the whole object is sent with
        // 200, where S3 sends the last 500 bytes.
        val start = spec.substringBefore('-').toLongOrNull() ?: return null
        val end = (spec.substringAfter('-').toLongOrNull() ?: (size - 1)).coerceAtMost(size - 1)
        if (start > end || start >= size) return error(416, "InvalidRange", "The requested range is not satisfiable")
        val part = o.bytes.copyOfRange(start.toInt(), end.toInt() + 1)
        return Res(206, part, o.contentType, headers(o) + ("Content-Range" to "bytes $start-$end/$size"))
    }

    /** Decodes an aws-chunked body (STREAMING-AWS4-HMAC-SHA256-PAYLOAD); other bodies are used as sent. */
    private fun payload(r: Req): ByteArray {
        val streaming = r.header("x-amz-content-sha256")?.startsWith("STREAMING-") == true ||
            r.header("Content-Encoding")?.contains("aws-chunked") == true
        if (!streaming) return r.body
        val b = r.body
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < b.size) {
            var j = i
            while (j + 1 < b.size && !(b[j] == '\r'.code.toByte() && b[j + 1] == '\n'.code.toByte())) j++
            val header = String(b, i, j - i, Charsets.US_ASCII)
            val size = header.substringBefore(';').trim().toIntOrNull(16) ?: break
            i = j + 2
            if (size == 0) break
            out.write(b, i, size)
            i += size + 2
        }
        return out.toByteArray()
    }

    private fun xml(status: Int, body: String) =
        Res(status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).toByteArray(), "application/xml")

    private fun error(status: Int, code: String, message: String) =
        xml(status, "<Error><Code>$code</Code><Message>${esc(message)}</Message><RequestId>stub</RequestId></Error>")

    private fun esc(v: String) = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    companion object {
        fun isoS3(ms: Long): String = Http.iso(ms)

        fun httpDate(ms: Long): String =
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(ms))

        fun headers(o: S3Object): Map<String, String> =
            mapOf("ETag" to "\"${o.etag}\"", "Last-Modified" to httpDate(o.modified), "Accept-Ranges" to "bytes") + o.meta

        fun objectResponse(o: S3Object, method: String): Res =
            if (method == "HEAD") Res(200, contentType = o.contentType, headers = headers(o), headLength = o.bytes.size.toLong())
            else Res(200, o.bytes, o.contentType, headers(o))
    }
}
