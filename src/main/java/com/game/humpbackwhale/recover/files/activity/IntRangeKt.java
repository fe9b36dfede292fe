package com.game.humpbackwhale.recover.files.activity;

import kotlin.collections.IntIterator;

import ranges.SteppedIntRange;

public final class IntRangeKt {
    /**
     * Returns an iterator over first to last stepping by step, built from SteppedIntRange.
     */
    public static IntIterator intRangeIterator(int first, int last, int step) {
        return new SteppedIntRange(first, last, step).iterator();
    }
}
