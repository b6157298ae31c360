package app.audio

// ValueTransformCollector's kind 1 (its branch of emit and extractBoolean), moved here verbatim: a copy of datastore's
// data flow mapping its read states (its internal State, ReadException, Data, Final, UnInitialized under shrunk
// names), which the served datastore keeps private; nothing creates ValueTransformCollector(…, 1) but FlowBuilder
// kind 3, which nothing creates.
// This file stays out of the build (README, not-compiled.txt).

import app.firebase.ModelHandler

    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> extractBoolean(value)
        }
    }

    private suspend fun ValueTransformCollector.extractBoolean(value: Any?) {
        // An r0_2 state rethrows its cause and only e_2 emits a value; o0_2 and a1_2 end in an
        // IllegalStateException.
        when (val state = value as o1.z0_2<*>) {
            is o1.r0_2<*> -> throw state.b
            is o1.e_2<*> -> downstream.emit(state.b)
            is o1.o0_2<*>, is o1.a1_2 -> ModelHandler.throwIllegalState(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?" +
                    "component=907884&template=1466542"
            )
        }
    }

