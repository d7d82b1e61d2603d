/*
 * Wraps a java.net.Proxy and exposes its host and port. getHost and getPort cast the proxy's
 * address to InetSocketAddress and fall back to an empty host and port 0 when the address is null,
 * as with Proxy.NO_PROXY. Equality and hashing delegate to the wrapped proxy.
 */
package at.co.sytatro.remoteclient.model;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyAddress {
  private final Proxy proxy;

  public ProxyAddress(Proxy proxy) {
    this.proxy = proxy;
  }

  /**
   * InetSocketAddress.getHostName may do a reverse DNS lookup when the address was created from a
   * bare IP.
   */
  public String getHost() {
    InetSocketAddress a = (InetSocketAddress) this.proxy.address();

    return (a != null) ? a.getHostName() : "";
  }

  public int getPort() {
    InetSocketAddress a = (InetSocketAddress) this.proxy.address();

    return (a != null) ? a.getPort() : 0;
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + ((this.proxy == null) ? 0 : this.proxy.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ProxyAddress other = (ProxyAddress) obj;
    if (proxy == null) {
      if (other.proxy != null)
        return false;
    } else if (!proxy.equals(other.proxy))
      return false;
    return true;
  }

}
