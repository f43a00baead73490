package app.com.locumotive.jobSeekerFragments.model

/**
 * Every field is nullable, so callers must null-check url and img before use.
 */
data class CertificateModel(val name:String?, val pdfName:String?, val url:String?, val img:Int?)
