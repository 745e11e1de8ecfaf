/*
 * Routes an uncaught coroutine exception to every CoroutineExceptionHandler found through
 * ServiceLoader, then always to the current thread's uncaught-exception handler.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader

/**
 * Loaded once, when the top-level properties are initialized, using the handler interface's own
 * class loader.
 */
val handlers: List<CoroutineExceptionHandler> = 
    ServiceLoader.load(
        CoroutineExceptionHandler::class.java,
        CoroutineExceptionHandler::class.java.classLoader
    ).iterator().asSequence().toList()

fun handleUncaught(context: CoroutineContext, exception: Throwable) {
    for (handler in handlers) {
        try {
            handler.handleException(context, exception)
        } catch (nestedException: Throwable) {
            val currentThread = Thread.currentThread()
            val uncaughtHandler = currentThread.uncaughtExceptionHandler
            // A handler that rethrows the same exception reports it as is; any other failure is
            // wrapped with the original attached as suppressed, and the loop continues.
            val uncaughtException = if (exception === nestedException) {
                exception
            } else {
                RuntimeException("Exception while trying to handle coroutine exception", nestedException)
                    .apply { addSuppressed(exception) }
            }
            uncaughtHandler.uncaughtException(currentThread, uncaughtException)
        }
    }
    val currentThread = Thread.currentThread()
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
}
