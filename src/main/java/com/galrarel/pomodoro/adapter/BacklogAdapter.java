/*
 * Shows backlog tasks grouped by date: each outer row shows a date and holds a nested swipeable
 * list of that day's items, driven by a fresh BacklogsonAdapter. Taps in the nested list are
 * relayed to one outer OnItemClickListener, with edit taps passed only for non-add items and add
 * taps only for add items. Swiping a nested item reveals a delete button. The delete is reported
 * only after two checks pass in order: the user must be logged in (stored userID) and must be a
 * member (stored ismember flag).
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Backlogentitymergeentity;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BacklogAdapter extends RecyclerView.Adapter<BacklogAdapter.MyViewHolder> {
    private Context context;
    /**
     * setDatas keeps the caller's list itself, so remove, addDatas and refresh change that same
     * list.
     */
    private List<Backlogentitymergeentity> datas;

    private OnItemClickListener onItemClickListener;
   public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onClickdelete(Backlogentity.InfoBean item);
        void onClick(Backlogentity.InfoBean item);
        void onClickstart(Backlogentity.InfoBean item);

        void onClickadd(Backlogentity.InfoBean item);

    }

    public BacklogAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setDatas(List<Backlogentitymergeentity> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    /**
     * Only the removed row is announced, so rows after it shift without a full rebind.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }
    public void addDatas(List<Backlogentitymergeentity> list){
        datas.addAll(list);
        this.notifyDataSetChanged();
    }
    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_backlogprant, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        myViewHolder.datatext.setText(datas.get(i).getDate());//时间
        // A new layout manager and child adapter are made on every bind, so nothing from a
        // recycled row's previous group carries over.
        myViewHolder.rlson.setLayoutManager(new LinearLayoutManager(context));
        BacklogsonAdapter adapter = new BacklogsonAdapter(context);
        adapter.setOnItemClickListener(new BacklogsonAdapter.OnItemClickListener() {
            // Add items only go through onClickadd and other items only through onClick; start
            // taps are relayed without an add check.
            @Override
            public void onClick(Backlogentity.InfoBean item) {
                if (onItemClickListener != null) {
                    if(!item.isIsadd()){
                        onItemClickListener.onClick(item);
                    }
                } 
            } 
            @Override
            public void onClickadd(Backlogentity.InfoBean item) {
                if (onItemClickListener != null) {
                    if(item.isIsadd()){
                        onItemClickListener.onClickadd(item);
                    }

                }
            }
            @Override
            public void onClickstart(Backlogentity.InfoBean item) {
                if (onItemClickListener != null) {

                    onItemClickListener.onClickstart(item);

                }
            }

        } );
        myViewHolder.rlson.setAdapter(adapter);
        // The child adapter receives the group's own list, so any removal it makes also changes
        // the group held in datas.
        adapter.setDatas(datas.get(i).getList());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView datatext;
        SwipeRecyclerView rlson;
        public MyViewHolder(View itemView) {
            super(itemView);
            rlson=itemView.findViewById(R.id.rlson);
            datatext=itemView.findViewById(R.id.datatext );

            // Built once per holder; every nested item gets the same single right-side delete
            // button with a fixed 94dp height.
            SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem( context)
                            .setWidth(200)
                            .setImage(R.drawable.icon_fourdelete)
                            .setBackground(R.drawable.shape_swrer)
                            .setHeight(DensityUtil.dp2px(94));
                    rightMenu.addMenuItem(deleteItem);
                }
            };

            rlson.setSwipeMenuCreator(swipeMenuCreator);
            OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                    // The menu is closed first, so it does not stay open when a login or
                    // membership check stops the delete.
                    menuBridge.closeMenu();
           // A missing userID means no login: show a prompt, open the one-key login screen, and
           // skip the delete.
           if (SharedUtil.getString("userID") == null) {

                        Toast.makeText(context,"请先登录后再使用",Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, OneKeyLoginActivity.class));

                        return;
                    }

                     // Non-members get the upgrade dialog, whose handlers do nothing here, and the
                     // delete is not reported.
                     if (!SharedUtil.getBoolean("ismember")) {
                        new Showdiog().showgotovip(context, new Showdiog.OnClickListeners() {
                            @Override
                            public void determine() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return;
                    }
                    menuBridge.getDirection();
                    menuBridge.getPosition();
                    // position is the item's index inside the nested list, while
                    // getAdapterPosition picks the date group; both are needed to find the item.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                       onItemClickListener.onClickdelete(datas.get(getAdapterPosition()).getList().get(position));
                    }
                }
            };
            rlson.setOnItemMenuClickListener(itemMenuClickListener);
        }

    }

}
