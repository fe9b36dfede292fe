package com.game.humpbackwhale.recover.files.activity;

import kotlin.collections.IntIterator;

import kotlin.ranges.IntProgression;

public final class IntRangeKt {
    /**
     * Returns an iterator over first to last stepping by step, built from IntProgression.
     */
    public static IntIterator intRangeIterator(int first, int last, int step) {
        return IntProgression.Companion.fromClosedRange(first, last, step).iterator();
    }
}
