package app.adapter;

/**
 * Stand-in for a media library's extractor under a project package name: DiBinding.getProviders gives arrays of
 * them (an extractors factory), and CompositeDispatcher's apply kind 10 reads only the simple name of one's
 * class. No member of it is called.
 */
public interface AbstractEffectProvider {
}
