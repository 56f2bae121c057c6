package com.brameza.xuepay.entity;

import java.util.ArrayList;
import java.util.List;

/** The card service's card list, sent as a JSON string inside ApiResponse.data. */
public class CardListResponse {
    private Content content = new Content();

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<CardInfo> cards = new ArrayList<>();

        public List<CardInfo> getCards() {
            return cards;
        }
    }
}
