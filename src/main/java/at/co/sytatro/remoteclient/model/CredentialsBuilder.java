/*
 * Collects username and password for a new Credentials; all four fields start as empty strings and
 * no setter changes id or domain, so built credentials keep both empty.
 */
package at.co.sytatro.remoteclient.model;

public class CredentialsBuilder {
  String id;
  String username;
  String password;
  String domain;

  public CredentialsBuilder() {
    this.id = "";
    this.username = "";
    this.password = "";
    this.domain = "";
  }

  public CredentialsBuilder setUsername(String username) {
    this.username = username;
    return this;
  }

  public CredentialsBuilder setPassword(String password) {
    this.password = password;
    return this;
  }

  public Credentials build() {
    return new Credentials(this);
  }
}
