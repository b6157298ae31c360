package trimmer

/**
 * The trimmer's own instance that the DI module builds (case 24) and hands to TrimmerFragment;
 * nothing reads any member of it, so it carries none.
 */
class AspectSelector
