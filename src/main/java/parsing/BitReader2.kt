package parsing

// The byte reader that d_2.F reads a transport-stream packet's PCR through: ExoPlayer's
// ParsableByteArray (ViewDelegate's Dolby Vision parser takes it too, and its calls are the real
// names). d_2.F's other names for its members are in com/bumptech/glide/D2Names.kt.
typealias BitReader2 = com.google.android.exoplayer2.util.ParsableByteArray
