package events

/** EditorSuspendLambda kind 13's one-shot event: the value handed out once, as ConsumableValue. */
typealias OneShotEvent<T> = app.stories.ConsumableValue<T>
