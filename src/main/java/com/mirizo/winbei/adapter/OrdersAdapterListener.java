/*
 * Actions on a join request row, each given that request's order id.
 */
package com.mirizo.winbei.adapter;

/**
 * 入圈申请行的操作
 */
public interface OrdersAdapterListener {

    void onApproveClick(int orderId);

    void onReasonClick(int orderId);
}
