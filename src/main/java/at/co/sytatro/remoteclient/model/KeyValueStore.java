package at.co.sytatro.remoteclient.model;

import java.util.List;

/**
 * read and contains take a key, while get and put take a value object.
 */
public interface KeyValueStore {
  public boolean contains(String key);

  public Object read(String key);

  public Object get(Object value);

  public List keys();

  public Object put(Object value);

  public void remove(String key);
  
  public void removeAll(List keys);
}
