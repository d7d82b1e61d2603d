/*
 * Immutable value describing where and how to connect: host, port, display name, optional proxy,
 * timeout and retry count. The public final fields are set once in the constructor, and equality
 * and hashing cover all six, so two targets with the same settings compare equal and hash alike.
 */
package at.co.sytatro.remoteclient.model;

public class ConnectionTarget {
  public final String host;
  public final int port;
  public final String name;
  public final ProxyAddress proxy;
  public final int retryCount;
  public final int timeout;

  public ConnectionTarget(String name, int port, String host, int timeout, int retryCount, ProxyAddress proxy) {
    super();
    this.name = name;
    this.port = port;
    this.host = host;
    this.timeout = timeout;
    this.retryCount = retryCount;
    this.proxy = proxy;
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
    result = prime * result + this.port;
    result = prime * result + ((this.proxy == null) ? 0 : this.proxy.hashCode());
    result = prime * result + this.retryCount;
    result = prime * result + ((this.host == null) ? 0 : this.host.hashCode());
    result = prime * result + this.timeout;
    return result;
  }

  /**
   * Valid only when host is non-null and not blank after trimming and port is positive; name,
   * proxy, timeout and retryCount are not checked, so a host of "  " or a port of 0 makes the
   * target invalid.
   */
  public boolean isValid() {
    return this.host != null && ! this.host.trim().equals("") && this.port > 0;
  }

  /**
   * Compares all six fields, null-safe for name, proxy and host; any field added here must also go
   * into hashCode to keep equal objects hashing alike.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ConnectionTarget other = (ConnectionTarget) obj;
    if (this.name == null) {
      if (other.name != null)
        return false;
    } else if (!this.name.equals(other.name))
      return false;
    if (this.port != other.port)
      return false;
    if (this.proxy == null) {
      if (other.proxy != null)
        return false;
    } else if (!this.proxy.equals(other.proxy))
      return false;
    if (this.retryCount != other.retryCount)
      return false;
    if (this.host == null) {
      if (other.host != null)
        return false;
    } else if (!this.host.equals(other.host))
      return false;
    if (this.timeout != other.timeout)
      return false;
    return true;
  }
}
