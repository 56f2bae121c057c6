package com.brameza.xuepay.entity;

/** One balance of a card account (whole units, as the server sends it). */
public class BalanceItem {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
