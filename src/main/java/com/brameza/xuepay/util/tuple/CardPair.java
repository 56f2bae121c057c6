package com.brameza.xuepay.util.tuple;

/** Two results taken together (e.g. two requests zipped). */
public class CardPair<A, B> {
    public final A first;
    public final B second;

    public CardPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
