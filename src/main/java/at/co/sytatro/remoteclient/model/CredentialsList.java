/*
 * Immutable list of saved Credentials plus an optional selected entry, which travels as a
 * Parcelable and persists in SharedPreferences under a key prefix. It is built from a
 * CredentialsListBuilder and edited by converting back with toBuilder. Both stored forms hold the
 * item count, each item, then the selected entry's index, with -1 meaning no selection.
 */
package at.co.sytatro.remoteclient.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

public class CredentialsList implements Parcelable {
  public static final Parcelable.Creator CREATOR = new CredentialsListCreator();
  /**
   * Shared instance with no items and no selection, built by the private constructor.
   */
  public static final CredentialsList EMPTY = new CredentialsList();

  final ImmutableList items;
  final Credentials current;

  public CredentialsList(CredentialsListBuilder b) {
    this.items = ImmutableList.copyOf(b.credentials);
    this.current = b.current;
  }

  /**
   * Expects the layout writeToParcel produces: a count, that many Credentials, then the current
   * item's index or -1.
   */
  public CredentialsList(Parcel p) {
    int itemsSize = p.readInt();
    ImmutableList.Builder itemsBuilder = new ImmutableList.Builder();
    for (int i = 0; i < itemsSize; i++) {
      itemsBuilder.add(new Credentials(p));
    }
    this.items = itemsBuilder.build();
    int currentIndex = p.readInt();
    this.current = (currentIndex != -1) ? (Credentials) items.get(currentIndex) : null;
  }

  /**
   * Item i is read under key + "items." + i + ".", e.g. key "c." gives "c.items.0.username"; a
   * missing size yields an empty list.
   */
  public CredentialsList(SharedPreferences p, String key) {
    int itemsSize = p.getInt(key + "size", 0);
    ImmutableList.Builder itemsBuilder = new ImmutableList.Builder();
    for (int i = 0; i < itemsSize; i++) {
      itemsBuilder.add(new Credentials(p, key + "items." + Integer.toString(i) + "."));
    }
    this.items = itemsBuilder.build();
    int currentIndex = p.getInt(key + "current", -1);
    // An index past the loaded items, e.g. 3 with only 2 items, is treated as no selection instead
    // of failing in get.
    if (currentIndex >= items.size())
      currentIndex = -1;
    this.current = (currentIndex != -1) ? (Credentials) items.get(currentIndex) : null;
  }

  private CredentialsList() {
    this.items = ImmutableList.of();
    this.current = null;
  }

  public Credentials getCurrent() {
    return this.current;
  }

  public List getItems() {
    return this.items;
  }

  public CredentialsListBuilder toBuilder() {
    return new CredentialsListBuilder(this);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The current index is found by isSameAs and the loop does not stop, so it points at the last
   * item matching the current one's username, password and domain.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.items.size());
    int currentIndex = -1;
    for (int i = 0; i < this.items.size(); i++) {
      Credentials c = (Credentials) this.items.get(i);
      c.writeToParcel(dest, flags);
      if (this.current != null && this.current.isSameAs(c)) {
        currentIndex = i;
      }
    }
    dest.writeInt(currentIndex);
  }

  /**
   * Unlike writeToParcel, the current index is found by object identity, so a current entry that
   * is not one of the held objects is saved as -1.
   */
  public void save(SharedPreferences.Editor e, String key) {
    e.putInt(key + "size", this.items.size());
    int currentIndex = -1;
    for (int i = 0; i < this.items.size(); i++) {
      Credentials c = (Credentials) this.items.get(i);
      c.save(e, key + "items." + Integer.toString(i) + ".");
      if (this.current == c) {
        currentIndex = i;
      }
    }
    e.putInt(key + "current", currentIndex);
  }

  /**
   * Removes item keys only for indexes below this list's own size.
   */
  public void clear(SharedPreferences.Editor e, String key) {
    e.remove(key + "size");
    for (int i = 0; i < this.items.size(); i++) {
      Credentials.clear(e, key + "items." + Integer.toString(i) + ".");
    }
    e.remove(key + "current");
  }

  // True if both lists hold the same credentials (ignoring ids and order) and the same selection.
  public boolean isSameAs(CredentialsList other) {
    if (this == other)
      return true;
    if (other == null)
      return false;
    if (this.current != null && !this.current.isSameAs(other.current)) {
      return false;
    } else if (this.current == null && other.current != null) {
      return false;
    } else {
      // Each item here removes one matching entry from a copy of the other list, so duplicates
      // must occur equally often; e.g. [A, A] against [A, B] fails when the second A finds no
      // match, and leftovers mean the other list is longer.
      List otherItemsLeft = Lists.newArrayList(other.items);

      for (int i = this.items.size() - 1; i >= 0; --i) {
        boolean contained = false;

        for (int j = otherItemsLeft.size() - 1; j >= 0; j--) {
          if (((Credentials) this.items.get(i)).isSameAs((Credentials) otherItemsLeft.get(j))) {
            contained = true;
            otherItemsLeft.remove(j);
            break;
          }
        }

        if (!contained) {
          return false;
        }
      }

      return otherItemsLeft.isEmpty();
    }
  }
}
