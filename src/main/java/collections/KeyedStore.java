package collections;

import java.util.HashMap;

/**
 * Values kept by key; ContentPlanCallback's no-arg form holds an empty one.
 */
public class KeyedStore<K, V> extends HashMap<K, V> {
}
