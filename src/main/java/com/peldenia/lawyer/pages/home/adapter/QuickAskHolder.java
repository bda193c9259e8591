/*
 * Hosts the home-page quick-ask section: a nested QuickAskAdapter list plus buttons for grabbing
 * orders, more patient consults and loading another batch. Every click, including a tap on an
 * order row, is forwarded to the HomeAdapter.OnQuickAskListener passed to the constructor; nothing
 * happens when that listener is null. onBindView hands the latest order list to the nested
 * adapter, which toggles the empty tip.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.widgets.ExpandRecyclerView;

import java.util.List;

public class QuickAskHolder extends RecyclerView.ViewHolder {
  private HomeAdapter.OnQuickAskListener listener;
  private QuickAskAdapter adapter;
  private ExpandRecyclerView recyclerView;
  private View btnLoadAnother;
  private View boxQuickAsk;
  private View boxPatientConsult;

  /**
   * These callbacks read the listener field at click time, so assigning it later in the
   * constructor still takes effect.
   */
  private View.OnClickListener onAnotherBatchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onAnotherBatch();
      }
    }
  };

  private View.OnClickListener onGrabOrderClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onGrabOrder();
      }
    }
  };

  private View.OnClickListener onPatientConsultMoreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onMorePatientConsult();
      }
    }
  };


  private QuickAskAdapter.OnItemClickListener onItemClickListener = new QuickAskAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(QuickAskEntity entity) {
      if (listener != null) {
        listener.onGrabOrderDetail(entity);
      }
    }
  };

  /**
   * Tapping the empty tip requests a new batch, the same as the load-another button, so it acts as
   * a retry.
   */
  private View.OnClickListener emptyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onAnotherBatch();
      }
    }
  };

  public QuickAskHolder(View itemView, HomeAdapter.OnQuickAskListener listener) {
    super(itemView);
    View empty = itemView.findViewById(R.id.empty_tip);
    ((TextView) itemView.findViewById(R.id.tv_empty_msg)).setText("订单飞去火星了，请点击重试！");
    empty.setOnClickListener(emptyClickListener);
    adapter = new QuickAskAdapter(itemView.getContext(), onItemClickListener);
    // The adapter gets the empty tip before any data, so the tip shows until a non-empty list
    // arrives.
    adapter.setEmptyView(empty);
    recyclerView = itemView.findViewById(R.id.quick_ask_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    // Nested scrolling is off so the inner list does not scroll by itself and moves with the
    // enclosing page.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(adapter);
    this.listener = listener;
    boxQuickAsk = itemView.findViewById(R.id.box_quick_ask);
    boxQuickAsk.setOnClickListener(onGrabOrderClickListener);
    boxPatientConsult = itemView.findViewById(R.id.box_patient_consult);
    boxPatientConsult.setOnClickListener(onPatientConsultMoreClickListener);
    btnLoadAnother = itemView.findViewById(R.id.btn_load_another);
    btnLoadAnother.setOnClickListener(onAnotherBatchClickListener);
  }

  public void onBindView(List<QuickAskEntity> list) {
    adapter.setData(list);
  }
}
