// Part of the server stand-in (see ApiServer): fund account, transactions, withdrawal, loans, early repayment, calculator (C1-C3, D1-D5).
package com.melriza.cxgjj.server;

class FundApi {
    static void register(ApiServer s) {
    }
}
