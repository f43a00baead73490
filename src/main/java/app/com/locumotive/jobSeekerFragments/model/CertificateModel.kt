package app.com.locumotive.jobSeekerFragments.model

/**
 * Every field is nullable, so callers must null-check Url and img before use.
 */
data class CertificateModel(val name:String?, val pdfName:String?, val Url:String?, val img:Int?)
