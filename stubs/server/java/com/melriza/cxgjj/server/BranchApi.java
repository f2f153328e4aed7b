// Part of the server stand-in (see ApiServer): branches, nearest branches, tips, housing projects (E1-E4).
package com.melriza.cxgjj.server;

class BranchApi {
    static void register(ApiServer s) {
    }
}
