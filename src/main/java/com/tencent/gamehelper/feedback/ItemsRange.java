package com.tencent.gamehelper.feedback;

/**
 * A run of item indexes of a WheelView: count items from first. The empty range holds none.
 */
public class ItemsRange {
    private int first;
    private int count;

    public ItemsRange() {
        this(0, 0);
    }

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
