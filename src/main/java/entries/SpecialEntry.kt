package entries

/** The entry kind that EditorSuspendLambda kind 10's test rejects (no creation site shows one). */
interface SpecialEntry
