/*
 * Order list that asks the server only for completed orders.
 */
package com.peldenia.lawyer.pages.order;

/**
 * 我的订单: 已完成.
 */
public class CompletionOrderFragment extends OrderListFragment {

    @Override
    protected String status() {
        return "completion";
    }
}
