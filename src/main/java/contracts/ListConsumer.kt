package contracts

/**
 * The type of com.bumptech.glide.MiscUtils's subclasses: each takes a list in its J. Nothing is read
 * through this type itself, so it declares no member (MiscUtils declares J).
 */
interface ListConsumer
