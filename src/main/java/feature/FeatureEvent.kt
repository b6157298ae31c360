package feature

/** An editor message (a string resource id, 0 for none) that the snackbar shows once: the project's ConsumableValue. */
typealias FeatureEvent<T> = app.stories.ConsumableValue<T>
