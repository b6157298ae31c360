package app.editor

// ThunkDispatcher's kinds 4, 5, 6, 8, 9, 15, 17, 18, 19, 21, 24, 27, 28 and its former last branch, moved
// here verbatim: copies of library internals (LiveData's pending value, a view model's clear, a load
// tracker, a component handle, an SQL driver opened in memory, the saved-state recreator's lifecycle
// observer, a task controller's stop flags, kotlin-reflect's type parameter and kotlin.time's zero mark,
// the SQLite open helper's lazy delegate), a timeline state mapper, and a details screen with its dismiss
// and back-press callbacks, all on types or members that exist nowhere here. Nothing creates
// ThunkDispatcher(..., kind) for any of them, so this file stays out of the build (README, not-compiled.txt).

import android.os.Parcelable
import androidx.fragment.app.FragmentBackPressedCallback
import androidx.lifecycle.h1_2
import androidx.lifecycle.v1_2
import app.firebase.CompositeDispatcher
import component.Component
import component.ComponentHandle
import details.DetailsFragment
import details.DismissCallback
import holder.ReferenceHolder
import kotlin.jvm.internal.KTypeParameterBase
import kotlin.time.AbstractLongTimeSource
import loading.LoadState
import loading.LoadTracker
import mapping.StateMapper
import model.ScreenData
import observe.ObservedOwner
import observe.OwnerObserver
import sql.SqlDriverFactory
import sqlite.DatabaseOpenHelper
import sqlite.LazyOpenHelper
import tasks.RunningTask
import tasks.TaskController
import app.editor.ui.TimelineManager

    /** ThunkDispatcher's kinds 4 to 28 that nothing creates, and its former last branch. */
    private fun ThunkDispatcher.libraryRole(): Any? = when (kind)
    {
        4 -> (target as androidx.lifecycle.LiveData<*>).let { case ->
            case.o = null
        }
        5 -> (target as v1_2).let { case ->
            h1_2.g(case)
        }
        6 -> (target as LoadTracker).let { case ->
            val state: LoadState = case.state
            // True when loading never started or has already finished; false only while it is in
            // progress.
            !state.isStarted() || state.isFinished()
        }
        8 -> (target as Component).let { case ->
            ComponentHandle(case)
        }
        9 -> (target as SqlDriverFactory).let { case ->
            case.open(":memory:")
        }
        15 -> (target as ObservedOwner).let { case ->
            case.lifecycle.a(OwnerObserver(case, 0))
            Unit
        }
        17 -> (target as TaskController).let { case ->
            val task: RunningTask? = case.task
            // Only a running task is flagged, and both the stop and cancel flags are set together.
            if (task != null && task.isRunning())
            {
                task.stopRequested.set(true)
                task.cancelled.set(true)
            }
        }
        18 -> KTypeParameterBase.a(target as KTypeParameterBase)
        19 -> AbstractLongTimeSource.a(target as AbstractLongTimeSource)
        21 -> (target as LazyOpenHelper).let { case ->
            DatabaseOpenHelper(case.context, case.name, ReferenceHolder(1), case.callback).let { case1 ->
                case1.setWriteAheadLoggingEnabled(case.useWriteAheadLogging)
                case1
            }
        }
        24 -> (target as TimelineManager).let { case ->
            StateMapper.map(case.controller.n(), true)
        }
        27 -> (target as DismissCallback).let { case ->
            case.invoke(false)
            Unit
        }
        28 -> (target as DetailsFragment).let { case ->
            val bundle = case.n0()
            val parcelable: Parcelable? = bundle.getParcelable("EXTRA_DATA")
            // A missing "EXTRA_DATA" entry is reported and yields null instead of throwing. A
            // value of another type fails the cast.
            if (parcelable != null)
            {
                parcelable as ScreenData
            }
            else
            {
                CompositeDispatcher.reportError("'parcelable' data must be set!")
                null
            }
        }
        else -> (target as FragmentBackPressedCallback).let { case ->
            case.f(false)
            (case.e as DetailsFragment).m0().supportFragmentManager.W()
            Unit
        }
    }
