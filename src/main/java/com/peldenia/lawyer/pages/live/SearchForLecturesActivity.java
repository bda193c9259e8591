/*
 * Searches the learning items by keyword and opens a tapped result in the screen that suits its
 * kind. initView wires the search button to search(), which asks HealthyDao for matches and hands
 * the list to a HomeVideoListAdapter. Taps come back through the adapter's listener to open().
 * open() tests the kinds in a fixed order: video, then live, then a content URL ending in .pdf,
 * then any other content URL.
 */
package com.peldenia.lawyer.pages.live;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.leley.live.api.LiveDao;
import com.leley.live.app.LiveIntent;
import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.ui.LiveDetailActivity;
import com.leley.live.ui.VideoPlayActivity;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.HealthyDao;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.pages.home.adapter.HomeVideoListAdapter;

import java.util.List;

import dt.peldenia.com.basemodule.base.pdf.PDfActivity;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

/**
 * 搜索课程: the learning items whose text holds a keyword, opened as in the lists.
 */
public class SearchForLecturesActivity extends BaseActionBarActivity {
    private EditText etKeyword;
    private HomeVideoListAdapter adapter;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_search_lectures, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("搜索课程");
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        RecyclerView list = (RecyclerView) findViewById(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The click callback passes both position and entity; only the entity is needed to pick
        // the screen.
        adapter = new HomeVideoListAdapter(this, new HomeVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HealthyEntity entity) {
                open(entity);
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a keyword of only spaces counts as empty and is
                // rejected with a toast before any request is made.
                search(etKeyword.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入关键词", Toast.LENGTH_SHORT);
            return;
        }
        // The loading view shown here is hidden in onCompleted on success or in onError on
        // failure.
        showLoadingView();
        addSubscription(HealthyDao.search(keyword).subscribe(new ResonseObserver<List<HealthyEntity>>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onNext(List<HealthyEntity> list) {
                // The adapter is given the result even when it is null or empty, and the toast
                // then tells the user that nothing matched.
                adapter.setData(list);
                if (list == null || list.isEmpty()) {
                    showToast("没有找到相关课程", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError keeps the shared observer's error handling. The view is hidden
                // here too because in RxJava onCompleted never follows onError.
                super.onError(e);
                hideLoadingView();
            }
        }));
    }

    private void open(final HealthyEntity entity) {
        // The order of tests matters: an item that reports itself as video is played as video
        // whatever else it holds.
        if (entity.isVideo()) {
            VideoPlayActivity.startActivityWithVideoId(this, entity.getId(), 2);
        } else if (entity.isLive()) {
            // A live item fetches its detail first and picks a screen only once the detail
            // arrives. On a failed fetch, onNext never runs and nothing opens.
            addSubscription(LiveDao.getlivedetail(entity.getId()).subscribe(new ResonseObserver<LiveDetailEntity>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(LiveDetailEntity detail) {
                    // Whether the live has started is read from the list's entity, not from the
                    // fetched detail. A live that has not started opens the sign-up detail screen;
                    // any other is started directly.
                    if (entity.isLiveNotStart()) {
                        startActivity(LiveDetailActivity.getStartIntentAsSignUp(SearchForLecturesActivity.this, entity.getId(), detail));
                    } else {
                        LiveIntent.startLive(SearchForLecturesActivity.this, detail);
                    }
                }
            }));
        } else if (!TextUtils.isEmpty(entity.getContenturl()) && entity.getContenturl().endsWith(".pdf")) {
            // The PDF test looks only at the URL's suffix and is case-sensitive, so a URL ending
            // in ".PDF" falls through to the web view.
            PDfActivity.startActivity(this, entity.getContenturl(), entity.getDescribe());
        } else if (!TextUtils.isEmpty(entity.getContenturl())) {
            // Any other non-empty content URL opens in the web view with sharing off. An item that
            // is neither video nor live and has no URL opens nothing.
            startActivity(ShareWebViewActivity.getStartIntent(this, new WebViewConfig().setUrl(entity.getContenturl()).setNeedShare(false)));
        }
    }
}
