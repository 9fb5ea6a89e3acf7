package com.quarinex.freshlegend.view.wheelview;

/**
 * Range of wheel items
 */
public class WheelRange {

    /**
     * First item number
     */
    private int first;

    /**
     * Items count
     */
    private int count;

    /**
     * Default constructor
     */
    public WheelRange() {
        this(0, 0);
    }

    /**
     * Constructor
     *
     * @param first the first number
     * @param last  the items count
     */
    public WheelRange(int first, int last) {
        this.first = first;
        // The second argument is stored as a count, not a last index. getLast derives the last
        // index from it.
        this.count = last;
    }

    public int getFirst() {
        return this.first;
    }

    public int getLast() {
        // Example: first 3 and count 4 give last 6. With count 0, last is first minus one, so
        // contains is false for every number.
        return getFirst() + getCount() - 1;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Checks is <code>number</code> between <code>first</code> and <code>last</code> values
     *
     * @param number the number to check
     * @return true if number is between <code>first</code> and <code>last</code> values
     */
    public boolean contains(int number) {
        return number >= getFirst() && number <= getLast();
    }
}
