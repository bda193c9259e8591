/*
 * Order list that asks the server only for charged-back orders.
 */
package com.peldenia.lawyer.pages.order;

/**
 * 我的订单: 已退单.
 */
public class ChargeBackOrderFragment extends OrderListFragment {

    @Override
    protected String status() {
        return "chargeback";
    }
}
