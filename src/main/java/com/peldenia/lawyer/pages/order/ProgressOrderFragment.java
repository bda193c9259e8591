/*
 * Order list that asks the server only for orders in progress.
 */
package com.peldenia.lawyer.pages.order;

/**
 * 我的订单: 进行中.
 */
public class ProgressOrderFragment extends OrderListFragment {

    @Override
    protected String status() {
        return "progress";
    }
}
