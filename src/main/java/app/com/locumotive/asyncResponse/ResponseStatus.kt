/*
 * Holds the three states that AsyncResponse's companion factories set, one state per factory.
 */
package app.com.locumotive.asyncResponse

enum class ResponseStatus {
    LOADING,
    SUCCESS,
    ERROR
}
