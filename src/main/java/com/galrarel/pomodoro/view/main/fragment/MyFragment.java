/*
 * The profile tab shows the nickname, phone number and membership state read from SharedUtil, and
 * sends taps to login, membership purchase and the share dialog. update() redraws those three
 * views from the stored values. It runs when the view is created, on every resume, and when a
 * FirstEvent with message "MyFragment" or "shuaxinguser" arrives on the main thread. The fragment
 * is subscribed only between onStart and onStop, so events posted while it is stopped are missed,
 * and the onResume that follows redraws anyway.
 */
package com.galrarel.pomodoro.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.utils.ShareArticle;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：昵称、手机号、会员状态，登录、开通会员、分享。
 */
public class MyFragment extends Fragment {
    private TextView username;
    private TextView phone;
    private TextView memberinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        username = view.findViewById(R.id.username);
        phone = view.findViewById(R.id.phone);
        memberinfo = view.findViewById(R.id.memberinfo);
        // Tapping the name opens login only when no userID is stored, and a tap while logged in
        // does nothing.
        username.setOnClickListener(v -> {
            if (SharedUtil.getString("userID") == null) {
                startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
            }
        });
        view.findViewById(R.id.openvip).setOnClickListener(v -> startActivity(new Intent(getContext(), MemberActivity.class)));
        view.findViewById(R.id.share).setOnClickListener(v -> new ShareArticle().showDialog(getActivity()));
        update();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 与 onStop 的 unregister 成对，隐藏在其他标签后面时也能收到刷新
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * equals is called on event.getMsg(), so every FirstEvent posted must carry a non-null
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("MyFragment") || event.getMsg().equals("shuaxinguser")) {
            update();
        }
    }

    /**
     * A null userID means logged out: the phone line is hidden and the name slot invites login.
     * When logged in, the name falls back to the phone number if no username is stored. The due
     * time is shown only when ismember is true and a due time is stored, so ismember true with no
     * due time still shows the not-a-member text.
     */
    private void update() {
        if (SharedUtil.getString("userID") == null) {
            username.setText("点击登录");
            phone.setVisibility(View.GONE);
            memberinfo.setText("未开通会员");
            return;
        }
        String name = SharedUtil.getString("username");
        username.setText(name != null ? name : SharedUtil.getString("phonenumber"));
        phone.setVisibility(View.VISIBLE);
        phone.setText(SharedUtil.getString("phonenumber"));
        if (SharedUtil.getBoolean("ismember") && SharedUtil.getString("membershipduetime") != null) {
            memberinfo.setText("会员到期：" + SharedUtil.getString("membershipduetime"));
        } else {
            memberinfo.setText("未开通会员");
        }
    }
}
