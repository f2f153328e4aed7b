// Part of the server stand-in (see ApiServer): complaints, my messages (H3-H6).
package com.melriza.cxgjj.server;

class OnlineApi {
    static void register(ApiServer s) {
    }
}
