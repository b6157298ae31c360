package executor

import app.dispatch.DispatchTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs the tasks handed to it one at a time, in order, on [executor]: each task runs inside a
 * DispatchTask (opcode 27), which schedules the next one when the task ends, even when it throws.
 */
class TaskRunnable(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.offer(DispatchTask(27, this, command))
        if (active == null) {
            scheduleNext()
        }
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
