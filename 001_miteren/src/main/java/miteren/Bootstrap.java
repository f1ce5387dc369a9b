/*
 * Hands the server to FcNetworkHandler, then resets PacketUtil before attaching it.
 */
package miteren;

import unnamed.c_1585;

public class Bootstrap {
  public static void initialize(c_1585 server) {
    FcNetworkHandler.setServer(server);
    PacketUtil.reset();
    PacketUtil.attach(server);
  }
}
