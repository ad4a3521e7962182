package com.xiaomi.gamecenter.channel.stamp;

/** Two values read together, such as a ZIP record and its offset in the file. */
public final class Pair {
    private final Object first;
    private final Object second;

    private Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static Pair of(Object first, Object second) {
        return new Pair(first, second);
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
