package speed

// The editor's names for the two speed effects.
typealias FastSpeed = RapidEffect
typealias SlowSpeed = SlowMotionEffect
