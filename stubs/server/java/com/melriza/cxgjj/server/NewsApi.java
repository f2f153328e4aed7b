// Part of the server stand-in (see ApiServer): news list, article, policies, guide and FAQ (F1-F3, A2).
package com.melriza.cxgjj.server;

class NewsApi {
    static void register(ApiServer s) {
    }
}
