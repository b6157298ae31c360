package app.dispatch

// DispatchTask's opcodes 4, 9, 10, 11, 12 and 16, moved here: copies of library internals that nothing in the
// project creates (no DispatchTask(4/9/10/11/12/16, ...)) and that can't compile against served libraries:
// lifecycle's private DispatchQueue.queue (4), Firebase components' OptionalProvider and LazySet (9, 10),
// CredentialProviderPlayServicesImpl's synthetic lambda methods (11, 12; the served credentials-play-services-auth
// 1.3.0 has none) and Firebase executors' CustomThreadFactory (16). This file stays out of the build (README,
// not-compiled.txt).

import android.os.Process
import android.os.StrictMode
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import concurrent.PriorityThreadFactory
import credentials.CredentialCallback as ResultCallback
import inject.DeferredProvider
import inject.LazySet
import providers.ValueProvider
import util.CallbackWrapper
import kotlin.jvm.internal.Ref

    private fun DispatchTask.enqueueAndDrain() {
        val queue = target as androidx.lifecycle.j
        val r = payload as Runnable

        // offer returns false when the queue is full. In that case nothing is drained and an
        // illegal-state error is raised.
        if (queue.d.offer(r)) {
            queue.a()
        } else {
            CallbackWrapper.illegalState("cannot enqueue any more runnables")
        }
    }

    // 제공자는 한 번만 지정할 수 있다.
    private fun DispatchTask.provideDelegate() {
        @Suppress("UNCHECKED_CAST")
        val deferred = target as DeferredProvider<Any?>
        @Suppress("UNCHECKED_CAST")
        val provider = payload as ValueProvider<Any?>

        // EMPTY_DELEGATE marks an unset provider. Any later call fails with the illegal-state
        // error.
        if (deferred.delegate === DeferredProvider.EMPTY_DELEGATE) {
            synchronized(deferred) {
                // The handler is cleared in the same lock as the delegate swap.
                deferred.handler = null
                deferred.delegate = provider
            }
        } else {
            CallbackWrapper.illegalState("provide() can be called only once.")
        }
    }

    // 집합이 아직 만들어지지 않았으면 제공자를 보관하고, 만들어졌으면 값을 바로 넣는다.
    private fun DispatchTask.addProvider() {
        @Suppress("UNCHECKED_CAST")
        val lazySet = target as LazySet<Any?>
        @Suppress("UNCHECKED_CAST")
        val provider = payload as ValueProvider<Any?>

        // The lock makes the choice between queuing the provider and adding its value consistent
        // with the set's construction. provider.get() runs under this lock.
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.pendingProviders.add(provider)
            } else {
                lazySet.values.add(provider.get())
            }
        }
    }

    private fun DispatchTask.forwardException() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val exception = payload as Exception

        CredentialProviderPlayServicesImpl.`$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I`(t, exception)
    }

    private fun DispatchTask.forwardObjectRef() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val ref = payload as Ref.ObjectRef<*>

        CredentialProviderPlayServicesImpl.`$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(t, ref)
    }

    // 스레드 우선순위와 StrictMode 정책을 적용한 뒤 작업을 실행한다.
    private fun DispatchTask.runWithThreadSettings() {
        val s = target as PriorityThreadFactory
        val r = payload as Runnable

        // Priority and policy apply to the thread running this task and remain after r returns.
        Process.setThreadPriority(s.priority)
        val policy = s.threadPolicy
        // A null policy leaves the thread's current StrictMode policy unchanged.
        if (policy != null) {
            StrictMode.setThreadPolicy(policy)
        }
        r.run()
    }
