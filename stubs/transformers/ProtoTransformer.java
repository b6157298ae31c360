package transformers;

/** Stand-in for the data transport's message-to-bytes transformer (not served); the stand-in transport logs messages as they are. */
public final class ProtoTransformer {
}
