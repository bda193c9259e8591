/*
 * Reacts to incoming video-consultation messages by checking whether the related room is still
 * live. If it is, the user is asked to join, and the conversation screen is then opened. handleMsg
 * posts the message to a static Handler, which runs on the looper of the thread that first loads
 * this class. The handler looks up the foreground activity and calls showDialog only when it is a
 * BaseDtActivity. showDialog and checkRoomLiving both query the room status and, on status "1",
 * call LoadData, which fetches the room credentials and starts the conversation activity. Every
 * request is registered with the activity's subscriptions and delivered on the main thread.
 */
package com.peldenia.lawyer.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.leley.app.entity.EmptyEntity;
import com.leley.app.utils.ToastUtils;
import com.leley.base.api.ResonseObserver;
import com.leley.base.utils.DialogUtils;
import com.leley.consulation.api.ConversationDao;
import com.leley.consulation.api.DialogObserverSubscriber;
import com.leley.consulation.entities.Conversation;
import com.leley.consulation.entities.ConversationStateEntity;
import com.leley.consulation.ui.ConversationFragment;
import com.leley.consulation.ui.Role;
import com.llylibrary.im.entity.MessageEntity;
import com.llylibrary.im.utils.GsonUtil;

import dt.peldenia.com.basemodule.base.ActivityStackManager;

import module.android.com.library.conversation.ConversationActivity;
import module.android.com.library.conversation.Params;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationHandle {
    private static ConversationHandle instance;
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object object = msg.obj;
            if (object instanceof MessageEntity) {
                MessageEntity message = (MessageEntity) object;
                Activity activity = ActivityStackManager.getInstance().currentActivity();
                // Messages that arrive while some other kind of activity is in front are dropped.
                if (activity instanceof BaseDtActivity) {
                    // The payload must be JSON whose "oi" entry holds the related service id; a
                    // missing entry makes toString fail.
                    String serviceId = GsonUtil.jsonToMap(message.getPayLoad()).get("oi").toString();//消息对应的预约服务
                    BaseDtActivity ac = (BaseDtActivity) activity;
                    getInstance().showDialog(ac, message.getMsgContent(), serviceId);
                }
            }
        }
    };

    private ConversationHandle() {
    }

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static ConversationHandle getInstance() {
        if (instance == null) {
            instance = new ConversationHandle();

        }
        return instance;
    }


    public void showDialog(final BaseDtActivity ac, String msgContent, final String serviceId) {
        ac.addSubscription(ConversationDao.cjudgeroomstatus(serviceId)//判断房间是否存活
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<ConversationStateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ConversationStateEntity conversationStateEntity) {
                        // Only status "1" counts as a live room; any other or missing status shows
                        // an expiry toast instead of the prompt.
                        if (conversationStateEntity.getStatus() != null && conversationStateEntity.getStatus().equals("1")) {
                            // Accepting loads the room and closes the prompt. Declining only
                            // closes it, without calling refuseVedio.
                            ac.showPromptDialog("视频通知",
                                    "您的预约服务正在申请进行视频咨询,是否同意?",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getInstance().LoadData(ac, serviceId);
                                            ac.hidePromptDialog();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ac.hidePromptDialog();
                                        }
                                    }
                            );

                        } else {
                            ToastUtils.makeText(ac, "会话已过期");
                        }
                    }
                })
        );


    }

    public void handleMsg(MessageEntity msg) {
        // obtainMessage reuses pooled Message objects. Sending through the handler moves the
        // dialog work onto the handler's looper thread, whatever thread the caller is on.
        Message message = handler.obtainMessage();
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Same status check as showDialog, but it joins directly, with no confirmation prompt.
     */
    public static void checkRoomLiving(final BaseDtActivity ac, final String serviceId) {
        ac.addSubscription(ConversationDao.cjudgeroomstatus(serviceId)//判断房间是否存活
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<ConversationStateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ConversationStateEntity conversationStateEntity) {
                        if (conversationStateEntity.getStatus() != null && conversationStateEntity.getStatus().equals("1")) {
                            getInstance().LoadData(ac, serviceId);
                        } else {
                            ToastUtils.makeText(ac, "视频会话已过期");
                        }
                    }
                })
        );
    }


    /**
     * Second request: fetches the user, room and signature for the service and opens the
     * conversation screen with them. The subscriber is wrapped together with a progress dialog
     * from DialogUtils.
     */
    private void LoadData(final BaseDtActivity ac, final String serviceId) {
        ac.addSubscription(ConversationDao.cgetroomnumandstatus(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserverSubscriber<Conversation>(new ResonseObserver<Conversation>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Conversation conversation) {
                        // The extras keys and the PATIENT role name must match what the
                        // conversation screen reads; the fixed Params arguments are passed as they
                        // stand.
                        Intent intent = ConversationActivity.INTENT_PROVIDER
                                .provideIntent(ac, ConversationFragment.class)
                                .putExtra("key_args_params", new Params(0, conversation.getUser(), "0000", conversation.getSign()))
                                .putExtra("key_args_room_id",  conversation.getRoom())
                                .putExtra("key_service_id",serviceId)
                                .putExtra("key_args_role", Role.PATIENT.name());
                        ac.startActivity(intent);
                    }
                }, DialogUtils.progressIndeterminateDialog(ac)))
        );
    }


    /**
     * Tells the server the video request was refused. The result is ignored, so callers get no
     * feedback.
     */
    public static void refuseVedio(final BaseDtActivity ac, final String serviceId) {
        ac.addSubscription(ConversationDao.crejectroom(serviceId)//拒绝视频
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<EmptyEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(EmptyEntity emptyEntity) {
                    }
                })
        );
    }
}
