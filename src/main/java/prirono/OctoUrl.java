/*
 * URL value made of scheme, host, port and a ServiceUrl holding path and parameters, which it also
 * serves as an AttributeSource by delegating parameter lookups to the ServiceUrl. Port handling
 * hinges on getDefaultPort: getAuthority leaves out a port equal to the scheme default, and
 * toString uses a default of -1 to drop the slash before the path. equals and hashCode both ignore
 * case in scheme and host.
 */
package prirono;

import prirono.util.LocatedInput;
import prirono.util.OctoException;
import prirono.util.xml.AttributeSource;

public final class OctoUrl
  implements AttributeSource
{
  private String scheme = "";
  private String host = "";
  private int port = 0;
  private final ServiceUrl params;

  public int getDefaultPort() {
    String str = this.scheme;
    // The == tests hold because the constructor interns the scheme and string literals are
    // interned: http gives 80, https 443, file or dir -1, any scheme starting with rtmp 1935, rtsp
    // 554, anything else 80.
    return str == "http" ? 80 : str == "https" ? 443 : (str == "file") || (str == "dir") ? -1 : str.startsWith("rtmp") ? 1935 : this.scheme == "rtsp" ? 554 : 80;
  }

  @Override
  public boolean hasParam(String name)
  {
    return this.params.hasParam(name);
  }

  public String getHost() {
    return this.host;
  }

  public ServiceUrl getParams() {
    return this.params;
  }

  @Override
  public String toString() {
    String prefix = this.scheme.length() == 0 ? "/" : this.scheme + "://";
    String authority = getAuthority();
    String path = this.params.toString();
    // With no authority and a default port of -1 the path follows the prefix directly; otherwise a
    // slash is inserted unless the path already starts with one, so path x after authority h:8080
    // becomes h:8080/x.
    if ((authority.length() == 0) && (getDefaultPort() == -1)) return prefix + authority + path;
    if ((path.length() == 0) || (path.charAt(0) != '/')) return prefix + authority + "/" + path;
    return prefix + authority + path;
  }

  @Override
  public int hashCode()
  {
    return caseInsensitiveHash(this.scheme) + caseInsensitiveHash(this.host) + this.port + this.params.hashCode();
  }

  private static int caseInsensitiveHash(String s)
  {
    int h = 0;
    // Upper- then lower-casing each char matches how equalsIgnoreCase compares characters, so
    // strings equal ignoring case hash the same and hashCode stays consistent with equals.
    for (int i = 0; i < s.length(); i++) h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
    return h;
  }

  @Override
  public String getParamOrDefault(String name, String defaultValue)
  {
    return this.params.getParamOrDefault(name, defaultValue);
  }

  @Override
  public LocatedInput getParamValues(String name)
  {
    // Returns null for every name; values are only served through getParam and getParamOrDefault.
    return null;
  }

  public OctoUrl(String scheme, Endpoint endpoint, ServiceUrl params)
  {
    this(scheme, endpoint.getAddressString(), endpoint.getPort(), params);
  }

  @Override
  public boolean equals(Object other)
  {
    if ((other instanceof OctoUrl)) {
      OctoUrl url = (OctoUrl)other;
      if ((this.port == url.port) && (this.scheme.equalsIgnoreCase(url.scheme)) && (this.host.equalsIgnoreCase(url.host)) && (this.params.equals(url.params))) return true;
    }
    return false;
  }

  @Override
  public String getParam(String name) throws OctoException
  {
    return this.params.getParam(name);
  }

  public String getAuthority()
  {
    // Example: under https, host h with port 443 gives h, while port 8443 gives h:8443.
    return this.port == getDefaultPort() ? this.host : this.host + ":" + this.port;
  }

  public OctoUrl(String scheme, String host, int port, ServiceUrl params)
  {
    if ((scheme == null) || (host == null)) Assertions.assertTrueOrThrow(false, "prirono.net.OctoURL.java(OctoURL.java:46)");

    // Interning here is what lets getDefaultPort compare with ==; the host passes through
    // HostPort.bracketIfNeeded before it is stored.
    this.scheme = prirono.util.StringCase.uncapitalize(scheme).intern();
    this.host = HostPort.bracketIfNeeded(host);
    this.port = port;
    this.params = new ServiceUrl(params);
  }
}
