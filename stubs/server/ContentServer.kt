// Stand-in for the catalogue's content server (not reachable here): a small HTTP server on
// 127.0.0.1 that serves a folder of sample faces as real files under /faces/ and answers the
// catalogue call (/watchfaces) with that folder's tree as JSON, in the shape the app reads:
// Animated|Static / Analog watch|Digital watch / free|pro|new / NN_NN / files.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder

class ContentServer(private val root: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base url to give the app, such as "http://127.0.0.1:40123/". */
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/watchfaces") { exchange ->
            send(exchange, 200, "application/json", Gson().toJson(tree(root)).toByteArray())
        }
        server.createContext("/faces/") { exchange ->
            val path = URLDecoder.decode(exchange.requestURI.rawPath.removePrefix("/faces/"), "UTF-8")
            val file = File(root, path).canonicalFile
            if (file.isFile && file.path.startsWith(root.canonicalPath + File.separator)) {
                send(exchange, 200, "application/octet-stream", file.readBytes())
            } else {
                send(exchange, 404, "text/plain", "not found".toByteArray())
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** One node per folder below dir, sorted by name; files carry their url instead of children. */
    private fun tree(dir: File): List<Map<String, Any>> = dir.listFiles().orEmpty().sortedBy { it.name }.map {
        if (it.isDirectory) mapOf("name" to it.name, "dir" to tree(it))
        else mapOf("name" to it.name, "url" to baseUrl + "faces/" + it.relativeTo(root).invariantSeparatorsPath
            .split('/').joinToString("/") { part -> URLEncoder.encode(part, "UTF-8").replace("+", "%20") })
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        /** Serves the folder given, or stubs/server/faces, until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ContentServer(File(args.getOrElse(0) { "stubs/server/faces" }), 8099).start()
            println("Serving on " + server.baseUrl)
        }
    }
}
