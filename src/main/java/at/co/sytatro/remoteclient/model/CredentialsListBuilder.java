/*
 * Mutable working copy of a CredentialsList: a list of entries plus the selected one, changed in
 * place by chained calls and frozen again by build. The selection is tracked by object identity,
 * so replace and removeAt update or clear it when they touch the selected object.
 */
package at.co.sytatro.remoteclient.model;

import com.google.common.collect.Lists;

import java.util.List;

public class CredentialsListBuilder {
  final List credentials;
  Credentials current;

  public CredentialsListBuilder() {
    this.credentials = Lists.newArrayList();
    this.current = null;
  }

  public CredentialsListBuilder(CredentialsList l) {
    this.credentials = Lists.newArrayList(l.items);
    this.current = l.current;
  }

  public CredentialsListBuilder add(Credentials newCredentials) {
    this.credentials.add(newCredentials);
    return this;
  }

  public CredentialsListBuilder addAndSelect(Credentials newCredentials) {
    this.credentials.add(newCredentials);
    this.current = newCredentials;
    return this;
  }

  /**
   * Skips the new entry if any stored one has the same username, password and domain by isSameAs,
   * even with a different id.
   */
  public CredentialsListBuilder addIfAbsent(Credentials newCredentials) {
    for (Credentials c : (List<Credentials>) this.credentials) {
      if (c.isSameAs(newCredentials)) {
        return this;
      }
    }

    this.credentials.add(newCredentials);
    return this;
  }

  public CredentialsListBuilder addAll(List newCredentials) {
    for (Credentials c : (List<Credentials>) newCredentials) {
      this.addIfAbsent(c);
    }

    return this;
  }

  /**
   * Swaps in the new entry at the first position with the same id; an unknown id throws
   * IllegalArgumentException instead of adding.
   */
  public CredentialsListBuilder replace(Credentials newCredentials) {
    for (int i = 0; i < this.credentials.size(); i++) {
      if (newCredentials.id.equals(((Credentials) credentials.get(i)).id)) {
        Credentials replaced = (Credentials) credentials.set(i, newCredentials);

        // in case we edited selected credentials
        if (this.current == replaced)
          this.current = newCredentials;
        return this;
      }
    }

    throw new IllegalArgumentException("Unknown credentials id: " + newCredentials.id);
  }

  /**
   * Removing the selected object clears the selection; later entries shift down by one index.
   */
  public CredentialsListBuilder removeAt(int position) {
    Credentials c = (Credentials) credentials.remove(position);
    if (current == c)
      this.current = null;
    return this;
  }

  public CredentialsList build() {
    return new CredentialsList(this);
  }
}
