/*
 * Tabbed study page whose tab categories come from the hosting activity through a presenter. The
 * presenter is created in onAttach with the host cast to HomeTabFragmentDataProvider, so the host
 * must implement it. onCreateView builds the views and asks for data. The presenter answers
 * through setContentUI, which fills the pager adapter; the TabLayout mirrors the pager. A popup
 * lists the same categories, and picking one moves the pager to that tab. currentPos tracks the
 * selected page so the popup can mark it.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leley.base.view.EmptyLayout;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;
import com.peldenia.lawyer.pages.home.adapter.HomeTabPagerAdapter;
import com.peldenia.lawyer.pages.home.i.IHomeTabPresenter;
import com.peldenia.lawyer.pages.home.i.IHomeTabView;
import com.peldenia.lawyer.pages.home.impl.ImplHomeTabPresenter;
import com.peldenia.lawyer.pages.live.SearchForLecturesActivity;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.List;

public class BaseHomeTabFragment extends BaseFragment implements View.OnClickListener, IHomeTabView {

    private EmptyLayout mEmptyLayout;
    /**
     * Set only after the views exist; setContentUI ignores any result delivered earlier, when the
     * adapter and empty layout would still be null.
     */
    private boolean initialized;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private IHomeTabPresenter presenter;
    private HomeTabPagerAdapter mPagerAdapter;
    /**
     * Index of the selected page: -1 until content arrives, reset to 0 by setContentUI, then
     * updated on each page selection; passed to the popup.
     */
    private int currentPos = -1;
    /**
     * Not changed anywhere in this class, so loadData always sends -1 to the presenter.
     */
    private int position = -1;

    private HomeTabPopupWindow popupWindow;
    private View toolbarDivider;

    public static BaseHomeTabFragment newInstance() {
        return new BaseHomeTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here, before onCreateView, so loadData there already has a presenter; the cast
        // fails with ClassCastException if the host does not implement the provider interface.
        presenter = new ImplHomeTabPresenter(this);
        presenter.onAttach((HomeTabFragmentDataProvider) context);
    }

    @Override
    public void onDetach() {
        // The presenter is released before the fragment loses its context.
        presenter.onDetach();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_home_tab, container, false);
        initView(view);
        // Set before loadData so that a result the presenter delivers at once is not dropped by
        // setContentUI.
        initialized = true;
        loadData();
        return view;
    }

    private void initView(View view) {
        toolbarDivider = view.findViewById(R.id.toolbar_divider);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Tapping the empty or error layout asks the presenter to fetch the categories again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reloadData();
            }
        });
        String title = "学习";
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(title);
        // The search entry is hidden, but it keeps its listener so showing it again opens search.
        view.findViewById(R.id.toolbar_search).setVisibility(View.GONE);//隐示搜索
        view.findViewById(R.id.toolbar_search).setOnClickListener(this);

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        mPagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

        view.findViewById(R.id.btn_add).setOnClickListener(this);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void showToast(String msg) {
        ToastUtils.makeTextOnceShow(getContext(), msg);
    }

    private void loadData() {
        presenter.loadData(position);
    }

    @Override
    public void setContentUI(List<HealthyGroupEntity> categories) {
        // A null list shows the network error state and any other list hides the empty layout;
        // either way the adapter receives the list and the selection resets to the first page.
        if (initialized) {
            currentPos = 0;
            if (categories == null) {
                mEmptyLayout.setType(EmptyLayout.NETWORK_ERROR);
            } else {
                mEmptyLayout.setType(EmptyLayout.HIDE_LAYOUT);
            }
            mPagerAdapter.setData(categories);
        }
    }

    @Override
    public void gotoSearchActivity() {
        startActivity(new Intent(getContext(), SearchForLecturesActivity.class));
    }

    @Override
    public void showPopupWindow() {
        // The popup is built once and reused; picking an item in it routes to scrollFirstTab.
        if (popupWindow == null) {
            popupWindow = new HomeTabPopupWindow(getActivity(), new HomeTabPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position, HealthyGroupEntity item) {
                    scrollFirstTab(position, item);
                }
            });
        }
        // A second tap while the popup is open does nothing, so it is never shown twice.
        if (!popupWindow.isShowing()) {
            popupWindow.show(toolbarDivider, currentPos, mPagerAdapter.getData());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_search:
                gotoSearchActivity();
                break;
            case R.id.btn_add:
                showPopupWindow();
                break;
        }
    }

    @Override
    public void scrollFirstTab(int position, HealthyGroupEntity item) {
        List<HealthyGroupEntity> categories = mPagerAdapter.getData();
        if (categories.size() == 0
                || position < 0
                || position >= categories.size()
                || item != categories.get(position)) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    /**
     * The host activity must implement this; the presenter receives the host as this type in
     * onAttach.
     */
    public interface HomeTabFragmentDataProvider {
        /**
         * 通知页面的数据刷新
         */
        public void reloadCategories();

        /**
         * 获取具体的页面展示数据
         */
        public List<HealthyGroupEntity> getCategories(int position);
    }
}
