package aspects

/**
 * Where the editors and the trimmer get the aspects that they offer (com.fenriro.sdk.ve.data.a_2).
 */
interface AspectSource
