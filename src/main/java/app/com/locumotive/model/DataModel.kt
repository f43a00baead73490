/*
 * Wraps a single mutable name that is allowed to be null.
 */
package app.com.locumotive.model

data class DataModel(   var name: String?)
