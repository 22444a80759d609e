/*
 * Stand-in for org.jetbrains.anko (anko-commons), which no registry here serves: the members this
 * app calls. doAsync runs the task on a background pool; uiThread posts back to the main looper.
 */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Holds the receiver until the task has handed its result to the main thread. */
class AnkoAsyncContext<T>(val receiver: T)

private val _executor = Executors.newCachedThreadPool()
private val _main_handler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(this)
    return _executor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            exceptionHandler?.invoke(e) ?: e.printStackTrace()
        }
    }
}

/**
 * Always runs f and returns true here; Anko holds the receiver weakly and returns false once it is
 * gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = receiver
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else _main_handler.post { f(ref) }
    return true
}
