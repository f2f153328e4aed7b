// Part of the server stand-in (see ApiServer): login, registration, SMS codes, password, phone, channel and bank-card binding (B1-B8).
package com.melriza.cxgjj.server;

class AccountApi {
    static void register(ApiServer s) {
    }
}
