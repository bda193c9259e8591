/*
 * Hosts three tab fragments in R.id.main_content, switched by a RadioGroup. Each tab's fragment is
 * created the first time it is selected, and after that it is hidden and shown rather than
 * recreated. The Home tab holds HomeFragment when the cached DocMainInfoEntity status is "3", and
 * otherwise an AuthornizedFragment whose see-more action jumps to the learning tab. An RxBus
 * subscription rebuilds the home fragment when a DocMainInfoEntity post flips that status.
 * reloadCategories loads the learning categories and announces each result by posting the activity
 * itself on RxBus; the tabs read the list through getCategories.
 */
package com.peldenia.lawyer.pages;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.leley.base.app.RxBus;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.HealthyDao;
import com.peldenia.lawyer.base.BaseDtActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;
import com.peldenia.lawyer.pages.home.AuthornizedFragment;
import com.peldenia.lawyer.pages.home.BaseHomeTabFragment;
import com.peldenia.lawyer.pages.home.DTMineFragment;
import com.peldenia.lawyer.pages.home.HomeFragment;
import com.peldenia.lawyer.pages.home.OnSeeMoreClickedListener;
import com.peldenia.lawyer.pages.main.i.IMainPresenter;
import com.peldenia.lawyer.pages.main.i.IMainView;
import com.peldenia.lawyer.pages.main.impl.MainPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The main screen: the Home, Learning and Mine tabs. The Home tab is the authentication page
 * while the lawyer isn't certified.
 */
public class MainActivity extends BaseDtActivity implements IMainView,
        BaseHomeTabFragment.HomeTabFragmentDataProvider, OnSeeMoreClickedListener {
    /**
     * showTab and swapHomeFragment find existing fragments by these tags, which keeps each tab to
     * at most one fragment.
     */
    private static final String TAG_HOME = "tab_home";
    private static final String TAG_LEARNING = "tab_learning";
    private static final String TAG_MINE = "tab_mine";

    private IMainPresenter presenter;
    private RadioGroup tabs;
    /**
     * Empty until the categories arrive, null after a failed load.
     */
    private List<HealthyGroupEntity> categories = new ArrayList<>();
    /**
     * Last seen certification state; the RxBus handler compares against it, so the home fragment
     * is swapped only on a real change.
     */
    private boolean certified;

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_main, null);
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new MainPresenter(this);
        presenter.registerRxBus();
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // Read before the subscription starts, so a DocMainInfoEntity post that leaves the status
        // unchanged doesn't rebuild the home tab.
        certified = isCertified();
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Any other object on the bus is ignored here, including this activity's own
                // category posts.
                if (o instanceof DocMainInfoEntity && certified != isCertified()) {
                    certified = isCertified();
                    swapHomeFragment();
                }
            }
        }));
        // Started before the first tab is checked; until onNext arrives, the categories list stays
        // empty.
        reloadCategories();
        // check fires onCheckedChanged, which creates the home fragment through showTab, so this
        // must come after the listener is set.
        tabs.check(R.id.tab_home);
    }

    private boolean isCertified() {
        DocMainInfoEntity info = CacheManager.getInstance().getDocMainInfo();
        // Missing cached info counts as not certified, and only status "3" counts as certified.
        return info != null && "3".equals(info.getStatus());
    }

    private Fragment newHomeFragment() {
        if (certified) {
            return new HomeFragment();
        }
        AuthornizedFragment fragment = AuthornizedFragment.newInstanceWithSetting("首页");
        // Registered so that see-more on the authentication page switches to the learning tab.
        fragment.setOnSeeMoreClickedListener(this);
        return fragment;
    }

    private void swapHomeFragment() {
        // If the home fragment was never created, nothing happens here; showTab builds the right
        // kind later from certified.
        Fragment old = getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        if (old != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(old);
            // When another tab is showing, the old home fragment is only removed, and selecting
            // Home later recreates it through showTab because the tag lookup then finds nothing.
            if (tabs.getCheckedRadioButtonId() == R.id.tab_home) {
                transaction.add(R.id.main_content, newHomeFragment(), TAG_HOME);
            }
            // commitNow applies the change at once, so a following findFragmentByTag sees it, and
            // allowing state loss lets it run even after onSaveInstanceState.
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void showTab(int checkedId) {
        // Any id other than learning or mine falls back to TAG_HOME, R.id.tab_home included.
        String tag = checkedId == R.id.tab_learning ? TAG_LEARNING : checkedId == R.id.tab_mine ? TAG_MINE : TAG_HOME;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (String other : new String[]{TAG_HOME, TAG_LEARNING, TAG_MINE}) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(other);
            // Hides every other existing tab fragment, so only the selected one stays visible.
            if (fragment != null && !other.equals(tag)) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = TAG_LEARNING.equals(tag) ? BaseHomeTabFragment.newInstance()
                    : TAG_MINE.equals(tag) ? new DTMineFragment() : newHomeFragment();
            transaction.add(R.id.main_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public IMainPresenter getMainPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void reloadCategories() {
        addSubscription(HealthyDao.categorylist().subscribe(new ResonseObserver<List<HealthyGroupEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<HealthyGroupEntity> list) {
                // A null list is replaced by an empty one, so a null categories value comes only
                // from onError.
                categories = list == null ? new ArrayList<HealthyGroupEntity>() : list;
                // The activity itself is the RxBus event, and the new list is read back through
                // getCategories.
                RxBus.getDefault().post(MainActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError runs first, then the same post as in onNext, so a failure is
                // announced too.
                categories = null;
                RxBus.getDefault().post(MainActivity.this);
            }
        }));
    }

    @Override
    public List<HealthyGroupEntity> getCategories(int position) {
        // position is ignored, so every caller gets the same shared list, which may be null.
        return categories;
    }

    @Override
    public void OnSeeMoreClicked() {
        // Checking the radio button goes through onCheckedChanged, so showTab does the actual
        // switch.
        tabs.check(R.id.tab_learning);
    }
}
