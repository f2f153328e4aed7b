// Part of the server stand-in (see ApiServer): feedback, message centre, client QR code (G1-G6).
package com.melriza.cxgjj.server;

class MineApi {
    static void register(ApiServer s) {
    }
}
