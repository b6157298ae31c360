package provider;

/**
 * Makes an object on demand from the context it holds (ViewDelegate: an EglCore from a held
 * context, or the transport's event backend from a context provider).
 */
public interface ContextFactory {
    Object get();
}
