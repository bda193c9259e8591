/*
 * Holds one order count; an unset count reads as 0, the int default.
 */
package com.peldenia.lawyer.entities.order;

public class OrdersNumEntity {
    private int count;

    public int getCount() {
        return count;
    }
}
