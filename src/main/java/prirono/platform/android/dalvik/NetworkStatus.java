package prirono.platform.android.dalvik;

/**
 * The state of the device's active network as Android names it, sent to the client as an
 * nwstatus node.
 */
public final class NetworkStatus {
  public final String state;
  public final String detailedstate;
  public final String type;
  public final String subtype;

  public NetworkStatus(String state, String detailedstate, String type, String subtype) {
    this.state = state;
    this.detailedstate = detailedstate;
    this.type = type;
    this.subtype = subtype;
  }

  @Override
  public String toString() {
    return "NetworkStatus[" + state + "/" + detailedstate + " " + type + "/" + subtype + "]";
  }
}
