// Backend stand-in: reads the text fields and the files of a multipart/form-data request (the
// app's file uploads send their other fields this way).
package app.com.locumotive.backend

import okhttp3.mockwebserver.RecordedRequest

object Multipart {
    /** An uploaded file: its name, content type and bytes. */
    class Upload(val filename: String, val type: String, val bytes: ByteArray)

    fun fields(request: RecordedRequest): Map<String, String> =
        parts(request).filter { it.second == null }.associate { (name, _, value) -> name to String(value, Charsets.UTF_8) }

    /** The files of the request, by part name. */
    fun files(request: RecordedRequest): Map<String, Upload> = parts(request).mapNotNull { (name, headers, value) ->
        val filename = headers?.let { Regex("filename=\"([^\"]*)\"").find(it)?.groupValues?.get(1) } ?: return@mapNotNull null
        name to Upload(filename, Regex("Content-Type: *(\\S+)", RegexOption.IGNORE_CASE).find(headers)?.groupValues?.get(1) ?: "application/octet-stream", value)
    }.toMap()

    /** Each part's name, its headers when it is a file (null for a text field) and its bytes. */
    private fun parts(request: RecordedRequest): List<Triple<String, String?, ByteArray>> {
        val type = request.getHeader("Content-Type") ?: return emptyList()
        val boundary = Regex("boundary=\"?([^\";]+)").find(type)?.groupValues?.get(1) ?: return emptyList()
        val body = request.body.clone().readString(Charsets.ISO_8859_1)
        val out = ArrayList<Triple<String, String?, ByteArray>>()
        for (part in body.split("--$boundary")) {
            val split = part.indexOf("\r\n\r\n")
            if (split < 0) continue
            val headers = part.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val value = part.substring(split + 4).removeSuffix("\r\n")
            out += Triple(name, headers.takeIf { it.contains("filename=") }, value.toByteArray(Charsets.ISO_8859_1))
        }
        return out
    }
}
