/*
 * Loads the server's system messages into a list, then asks the server to mark them all read and
 * posts the unread count it returns as a SystemMsgCount on RxBus. The home presenter in this
 * document listens for that event to update its badge. The list is drawn from the entries fetched
 * before the read-all call, so the unread marks show each message's state as it was when the page
 * was opened. Both requests are added as subscriptions of the activity, and the loading view is
 * cleared whether the list call completes or fails.
 */
package com.peldenia.lawyer.pages.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.leley.base.app.RxBus;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.MessageDao;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.entities.home.SystemMessageEntity;
import com.peldenia.lawyer.entities.home.SystemMsgCount;

import java.util.List;

/**
 * 系统消息: the server's messages, unread ones marked; opening them marks them read and tells the
 * new unread count on RxBus.
 */
public class HomeMyMessageActivity extends BaseActionBarActivity {
    private ListView listView;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_my_message, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("系统消息");
        listView = (ListView) findViewById(R.id.message_list);
        // When the adapter is empty or has not been set yet, the list shows tv_message_empty
        // instead.
        listView.setEmptyView(findViewById(R.id.tv_message_empty));
        showLoadingView();
        addSubscription(MessageDao.messagelist().subscribe(new ResonseObserver<List<SystemMessageEntity>>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onNext(List<SystemMessageEntity> messages) {
                // ArrayAdapter inflates item_system_message and fills tv_message_title from the
                // entry's toString(). getView then overwrites that title and fills the other two
                // fields.
                listView.setAdapter(new ArrayAdapter<SystemMessageEntity>(HomeMyMessageActivity.this,
                        R.layout.item_system_message, R.id.tv_message_title, messages) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        SystemMessageEntity message = getItem(position);
                        ((TextView) row.findViewById(R.id.tv_message_title)).setText((message.isRead() ? "" : "[未读] ") + message.getTitle());
                        ((TextView) row.findViewById(R.id.tv_message_content)).setText(message.getContent());
                        ((TextView) row.findViewById(R.id.tv_message_time)).setText(message.getTime());
                        return row;
                    }
                });
                // Read-all starts only after a list has arrived, so a failed list load leaves the
                // messages unread on the server.
                markRead();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        }));
    }

    private void markRead() {
        addSubscription(MessageDao.readall().subscribe(new ResonseObserver<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Integer unread) {
                // A null count from the server is posted as 0, which the home badge hides.
                RxBus.getDefault().post(new SystemMsgCount(unread == null ? 0 : unread));
            }
        }));
    }
}
