package app.flow;

/**
 * Base of a store's delete statement holder (app.di.EffectCache): the effect store keeps one, and
 * its delete transaction runs the statement itself, so the holder carries no members of its own.
 */
public class SqlBase {
}
