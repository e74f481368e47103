package com.kizitonwose.urlmanager.utils

open class StringMessageException(private val reason: String) : OperationException() {

    /**
     * Exposed through getReason(); Exception.message stays null because the no-arg constructor is
     * used.
     */
    fun getReason() = reason

}
