// Part of the server stand-in (see ApiServer): customer-service chat: MQTT credentials, history, messages, picture upload (H2).
package com.melriza.cxgjj.server;

class ChatApi {
    static void register(ApiServer s) {
    }
}
