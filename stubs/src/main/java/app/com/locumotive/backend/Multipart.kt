// Backend stand-in: reads the text fields of a multipart/form-data request (the app's file
// uploads send their other fields this way).
package app.com.locumotive.backend

import okhttp3.mockwebserver.RecordedRequest

object Multipart {
    fun fields(request: RecordedRequest): Map<String, String> {
        val type = request.getHeader("Content-Type") ?: return emptyMap()
        val boundary = Regex("boundary=\"?([^\";]+)").find(type)?.groupValues?.get(1) ?: return emptyMap()
        val body = request.body.clone().readString(Charsets.ISO_8859_1)
        val out = LinkedHashMap<String, String>()
        for (part in body.split("--$boundary")) {
            val split = part.indexOf("\r\n\r\n")
            if (split < 0) continue
            val headers = part.substring(0, split)
            if (headers.contains("filename=")) continue
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val value = part.substring(split + 4).removeSuffix("\r\n")
            out[name] = String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
        return out
    }
}
