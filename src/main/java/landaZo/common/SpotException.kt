/*
 * Exception type that always carries a cause, with an optional message.
 */
package landaZo.common

class SpotException : Exception {

    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
