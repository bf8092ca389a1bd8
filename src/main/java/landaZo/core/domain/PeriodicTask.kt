/*
 * Runs a repeating job on a one-thread scheduler, where each run chooses when the next run
 * happens. start cancels any live chain, bumps a generation counter and schedules the first run
 * after initialDelay. Each run hands its result or error to a callback along with a rescheduling
 * function. That function only takes effect while the generation captured at start still matches,
 * so a later cancel or start ends the old chain.
 */
package landaZo.core.domain

import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class PeriodicTask<Result: Any>(
    private val initialDelay: Long,
    private val defaultDelay: Long,
    private val unit: TimeUnit,
) {
    private val executor = ScheduledThreadPoolExecutor(1)
    private var future: Future<*>? = null
    /**
     * Incremented by every start and cancel; a run holding an older value can no longer
     * reschedule.
     */
    private var generation = 0L

    fun start(
        getResult: () -> Result,
        onResult: (Result, ((Long) -> Future<*>?)) -> Unit,
        onError: ((Throwable, ((Long) -> Future<*>?)) -> Unit),
    ) {
        val gen = synchronized(this) {
            if (future?.isCancelled == false && future?.isDone == false) {
                future?.cancel(true)
            }
            ++generation
        }

        val task = object: Runnable {

            override fun run() {
                try {
                    // The chain only continues if a callback calls the passed function; otherwise
                    // it stops after this run.
                    onResult(getResult(), ::nextSchedule)
                } catch (e: Throwable) {
                    onError(e, ::nextSchedule)
                }
            }

            private fun nextSchedule(delay: Long): Future<*>? =
                try {
                    // The delay is never below defaultDelay; e.g. defaultDelay 30 and a requested
                    // 5 schedule after 30. Returns null if the executor refuses the task or the
                    // chain was cancelled or replaced.
                    synchronized(this@PeriodicTask) {
                        if (gen != generation) null
                        else {
                            future = executor.schedule(this, max(defaultDelay, delay), unit)
                            future
                        }
                    }
                } catch (e: Exception) { null }
        }
        synchronized(this) {
            // Checked again because cancel or another start may run between the two locked blocks.
            if (gen == generation) future = executor.schedule(task, initialDelay, unit)
        }
    }

    fun cancel() {
        synchronized(this) {
            future?.cancel(true)
            future = null
            generation++
        }
    }

}
