/*
 * Value object that keys connection tests. Its fields are final, equals and hashCode cover all
 * six, and it travels between components as a Parcelable. The parcel layout is host, port, gateway
 * host, gateway port, security level, then a proxy flag followed by the proxy host and port, and
 * writeToParcel and the Parcel constructor must keep exactly this order. A null gateway host is
 * stored as empty, and usesGateway and equals rely on that.
 */
package at.co.sytatro.remoteclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * What a connection test needs of a bookmark: host and port, the gateway in use (an empty host when
 * none), the security level and the proxy (null when none). Equal values make an equal key, so
 * bookmarks sharing them share one test.
 */
public class ConnectionData implements Parcelable {
  public static final Parcelable.Creator CREATOR = new ConnectionDataCreator();

  public final String host;
  public final int port;
  public final String gatewayHost;
  public final int gatewayPort;
  public final int securityLevel;
  public final ProxyAddress proxy;

  public ConnectionData(String host, int port, String gatewayHost, int gatewayPort, int securityLevel,
      ProxyAddress proxy) {
    this.host = host;
    this.port = port;
    // Turning null into an empty string lets usesGateway, hashCode and equals use gatewayHost
    // without null checks, and it makes a null gateway host equal to an empty one.
    this.gatewayHost = gatewayHost != null ? gatewayHost : "";
    this.gatewayPort = gatewayPort;
    this.securityLevel = securityLevel;
    this.proxy = proxy;
  }

  /**
   * Reads fields in the order writeToParcel writes them. Reordering either side would misalign
   * every field that follows.
   */
  ConnectionData(Parcel in) {
    this.host = in.readString();
    this.port = in.readInt();
    this.gatewayHost = in.readString();
    this.gatewayPort = in.readInt();
    this.securityLevel = in.readInt();
    // The proxy travels as host and port after a presence flag; an empty host is a direct one.
    if (in.readInt() != 0) {
      String proxyHost = in.readString();
      int proxyPort = in.readInt();
      // For example, a non-empty host with port 8080 becomes an unresolved HTTP proxy, so no DNS
      // lookup happens while unparcelling.
      this.proxy = new ProxyAddress(proxyHost.length() == 0 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP,
          InetSocketAddress.createUnresolved(proxyHost, proxyPort)));
    } else {
      this.proxy = null;
    }
  }

  /**
   * A test cannot run through a gateway: such a connection is reported as not testable.
   */
  public boolean usesGateway() {
    return this.gatewayHost.length() > 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.host);
    out.writeInt(this.port);
    out.writeString(this.gatewayHost);
    out.writeInt(this.gatewayPort);
    out.writeInt(this.securityLevel);
    // The flag 1 or 0 tells the reader whether a host and port follow. A written proxy whose host
    // is empty is rebuilt by the reader as NO_PROXY.
    if (this.proxy != null) {
      out.writeInt(1);
      out.writeString(this.proxy.getHost());
      out.writeInt(this.proxy.getPort());
    } else {
      out.writeInt(0);
    }
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 1;
    // The usual 31-multiplier hash over exactly the fields that equals compares, so equal keys
    // hash equally. host and proxy may be null here.
    result = prime * result + ((this.host == null) ? 0 : this.host.hashCode());
    result = prime * result + this.port;
    result = prime * result + this.gatewayHost.hashCode();
    result = prime * result + this.gatewayPort;
    result = prime * result + this.securityLevel;
    result = prime * result + ((this.proxy == null) ? 0 : this.proxy.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // getClass is used rather than instanceof, so an instance of a subclass never equals a
    // ConnectionData.
    if (getClass() != obj.getClass())
      return false;
    ConnectionData other = (ConnectionData) obj;
    if (this.host == null) {
      if (other.host != null)
        return false;
    } else if (!this.host.equals(other.host))
      return false;
    if (this.port != other.port)
      return false;
    // Compared without a null check, which relies on the public constructor's empty-string default
    // for gatewayHost.
    if (!this.gatewayHost.equals(other.gatewayHost))
      return false;
    if (this.gatewayPort != other.gatewayPort)
      return false;
    if (this.securityLevel != other.securityLevel)
      return false;
    if (this.proxy == null) {
      if (other.proxy != null)
        return false;
    } else if (!this.proxy.equals(other.proxy))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "ConnectionData[" + this.host + ":" + this.port + ", gateway " + this.gatewayHost + ":"
        + this.gatewayPort + ", security " + this.securityLevel + ", proxy "
        + (this.proxy != null ? this.proxy.getHost() + ":" + this.proxy.getPort() : "none") + "]";
  }
}
