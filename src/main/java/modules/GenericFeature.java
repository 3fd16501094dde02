/*
 * Adds nothing to Feature; subclasses still implement all of its abstract data operations.
 */
package modules;

public abstract class GenericFeature<K, D extends Value<K>> extends Feature<K, D> {

}
