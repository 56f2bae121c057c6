package com.brameza.xuepay.entity;

import java.util.ArrayList;
import java.util.List;

/** The card service's balances of a card, sent as a JSON string inside ApiResponse.data. */
public class BalanceResponse {
    private Content content = new Content();

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<BalanceItem> balances = new ArrayList<>();

        public List<BalanceItem> getBalances() {
            return balances;
        }
    }
}
