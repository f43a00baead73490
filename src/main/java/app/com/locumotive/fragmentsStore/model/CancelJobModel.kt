/*
 * Holds one job entry with store and feed ids, role, price, address, date, times and a job_cancel
 * flag.
 */
package app.com.locumotive.fragmentsStore.model

data class CancelJobModel (var id : Int , var store_id : Int , var job_feed_id : Int , var user_name : String ,
                      var image : String , var job_role : String , var price : Int, var address : String ,
                      var open_time : String , var close_time : String , var date : String , var job_cancel : Boolean)
