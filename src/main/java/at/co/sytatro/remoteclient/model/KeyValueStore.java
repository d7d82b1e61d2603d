package at.co.sytatro.remoteclient.model;

import java.util.List;

/**
 * read and contains take a key, while update and put take a value object: update replaces the stored
 * value with the same key, put adds a new one.
 */
public interface KeyValueStore<V, K> {
  public boolean contains(K key);

  public V read(K key);

  public V update(V value);

  public List<V> getAll();

  public V put(V value);

  public void remove(K key);
  
  public void removeAll(List<K> keys);
}
