package app.util.collect;

/**
 * A collection whose iterator keeps the order of its elements.
 */
public interface ObjectSequence extends ObjectCollection {
}
