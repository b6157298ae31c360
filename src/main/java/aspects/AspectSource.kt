package aspects

/**
 * Where the editors and the trimmer get the aspects that they offer (com.fenriro.sdk.ve.data.EditorAspectSource).
 */
interface AspectSource
