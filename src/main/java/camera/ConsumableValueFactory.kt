package camera

/**
 * Creates an app.stories.ConsumableValue with its value named, as publishRecorderState writes it
 * (`ConsumableValue(value = ...)`): Kotlin takes no named arguments for the Java constructor. A call
 * without the name still resolves to the constructor through its explicit import.
 */
internal fun <T> ConsumableValue(value: T): app.stories.ConsumableValue<T> = app.stories.ConsumableValue(value)
