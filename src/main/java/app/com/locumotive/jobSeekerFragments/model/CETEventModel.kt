/*
 * Holds one CET event's fields as mutable values, keeping date and hours as unparsed strings.
 */
package app.com.locumotive.jobSeekerFragments.model

data class CETEventModel(var id:Int,var name:String,var event_date_time:String,var event_hours:String,
                         var image:String,var origImg:String,var description:String,var price:Int, var url:String)
