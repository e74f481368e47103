/*
 * Serves as the common base type for operation failures.
 */
package com.kizitonwose.urlmanager.utils

abstract class OperationException : Exception()
