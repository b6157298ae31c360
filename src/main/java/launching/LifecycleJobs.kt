package launching

/**
 * The fragment's lifecycle-bound job (VideoEditorFragment launches LifecycleJobs(scope, block, null, 4)): lifecycle's
 * repeat-on-lifecycle runner, androidx.lifecycle.RepeatOnLifecycleLambda, in the same (scope, block, completion, kind) form; kind 4, as
 * every kind but 0, runs the block while the fragment is started.
 */
typealias LifecycleJobs = androidx.lifecycle.RepeatOnLifecycleLambda
