// Part of the server stand-in (see ApiServer): policies and regulations, business guide and FAQ (F2, F3).
package com.melriza.cxgjj.server;

class InfoApi {
    static void register(ApiServer s) {
    }
}
