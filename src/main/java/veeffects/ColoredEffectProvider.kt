package veeffects

/**
 * An effect provider that carries its own colour resource (EditorV1ViewModel colours a restored effect's timeline
 * range with it): the effect entries of the registry, which offer one effect and its colorRes.
 */
typealias ColoredEffectProvider = app.effects3.EffectInfo2
