package com.brameza.xuepay.entity;

/** One campus card of the user. */
public class CardInfo {
    private String cardId;
    private String name;
    private String status;
    private String validity;
    private String type;
    private String sno;
    private String balance;

    public String getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getValidity() {
        return validity;
    }

    public String getType() {
        return type;
    }

    public String getSno() {
        return sno;
    }

    public String getBalance() {
        return balance;
    }
}
