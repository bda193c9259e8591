package com.leley.consulation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import module.android.com.library.conversation.Params;

/**
 * Stand-in for the video-consultation room (a host, not rebuilt here): it shows the room, the user
 * and the role it was given.
 */
public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Params params = (Params) args.getSerializable("key_args_params");
        TextView text = new TextView(getActivity());
        text.setText("视频咨询\n房间：" + args.getString("key_args_room_id")
                + "\n服务：" + args.getString("key_service_id")
                + "\n用户：" + (params == null ? "" : params.getUser())
                + "\n角色：" + args.getString("key_args_role"));
        return text;
    }
}
