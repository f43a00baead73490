/*
 * Holds job fields as strings assigned after construction; as a plain class it has no data-class
 * equals or copy.
 */
package app.com.locumotive.jobSeekerFragments.model

class CancelJobModel2() {

    /**
     * Reading any field before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var date: String
    lateinit var open_time: String
    lateinit var close_time: String
    lateinit var job_role: String
    lateinit var store_name: String
    lateinit var address: String
    lateinit var price: String
    lateinit var user_name: String
    lateinit var job_cancel: String
    lateinit var image: String
    lateinit var job_feed_id: String
    lateinit var id: String
    lateinit var store_id:String
}
