/*
 * Result type: Success carries a value, Failed none, Invalid an error message.
 */
package com.belvetec.ang.handler

sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()
    object Failed : ApiResult<Nothing>()
    data class Invalid(val message: String) : ApiResult<Nothing>()
}
