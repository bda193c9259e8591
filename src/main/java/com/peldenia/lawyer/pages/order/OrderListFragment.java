/*
 * Shows the first page of the lawyer's orders for the status a subclass names, with an empty-state
 * view when there are none. onCreateView builds the list around the orders field, which the
 * adapter reads, and calls load(). load() replaces the field's contents with the server's page and
 * tells the adapter. Taps read the tapped order from that same list to open its detail.
 */
package com.peldenia.lawyer.pages.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.OrderDao;
import com.peldenia.lawyer.entities.OrderEntity;
import com.peldenia.lawyer.pages.userspace.OrderDetailNewActivity;
import com.peldenia.lawyer.pages.userspace.OrderFormAdapter;

import java.util.ArrayList;
import java.util.List;

import dt.peldenia.com.basemodule.base.BaseFragment;

/**
 * The lawyer's orders of one group; a tap opens the order's detail.
 */
public abstract class OrderListFragment extends BaseFragment {
    /**
     * This is the one list the adapter reads. It is filled in place and never replaced, so the
     * adapter keeps seeing the current orders.
     */
    private final List<OrderEntity.OrderValue> orders = new ArrayList<>();
    private OrderFormAdapter adapter;
    private View emptyView;

    /**
     * The group the server filters by.
     */
    protected abstract String status();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.order_list);
        emptyView = view.findViewById(R.id.tv_order_empty);
        // The adapter gets the field itself, which is why load() changes the list in place and
        // then calls notifyDataSetChanged.
        adapter = new OrderFormAdapter(orders, getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position is used directly as an index into orders, the list the adapter was
                // given.
                OrderEntity.OrderValue order = orders.get(position);
                OrderDetailNewActivity.startActivityWithRid(getActivity(), order.getRid(), order.getServiceDetailId());
            }
        });
        // Loading starts each time the view is created, so returning to the fragment with a new
        // view fetches the orders again.
        load();
        return view;
    }

    private void load() {
        // Only page 1 is requested; orders past the first page are never loaded by this class.
        addSubscription(OrderDao.dorderlist(status(), 1).subscribe(new ResonseObserver<OrderEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(OrderEntity page) {
                // The list is cleared first, so a reload replaces the orders rather than appending
                // to them. A null page or null value leaves the list empty.
                orders.clear();
                if (page != null && page.getValue() != null) {
                    orders.addAll(page.getValue());
                }
                adapter.notifyDataSetChanged();
                // The empty view shows only when no order came back, and hides again after a load
                // that returns some.
                emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }));
    }
}
