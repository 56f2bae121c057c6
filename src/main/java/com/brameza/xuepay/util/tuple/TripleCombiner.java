package com.brameza.xuepay.util.tuple;

/** Three results taken together (e.g. three requests zipped); cached as JSON. */
public class TripleCombiner<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public TripleCombiner(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
