/*
 * Lists apps by name and icon with a selectable marker on each row. The icon is looked up by
 * package name through WhitenamelistAdapter.getimage. Selection is held in mSelectMap, keyed by
 * package name, so it survives view recycling and reloads of the list. Tapping the marker flips
 * the state, writes the new value to the map, reports the position, package and new state to the
 * listener, and then updates the view. ishava looks up a whitelist bean whose package name
 * contains a given string.
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.AppInfo;
import com.galrarel.pomodoro.entity.Whitelistentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhitenameAdapter extends RecyclerView.Adapter<WhitenameAdapter.MyViewHolder> {

    private Context context;
    /**
     * Replaced by setDatas and edited in place by addDatas and refresh, so the list passed in must
     * be modifiable.
     */
    private List<AppInfo> datas;
    /**
     * Package name mapped to selected state. A missing key and false both mean unselected. The map
     * is public so callers can preload or read the selection.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();

    public void setOnItemClickListener(WhitenameAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private WhitenameAdapter.OnItemClickListener onItemClickListener;


    public WhitenameAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * 设置数据并刷新
     *
     * @param list
     */
    public void setDatas(List<AppInfo> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     *
     * @param list
     */
    public void addDatas(List<AppInfo> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
    public void refresh(){
        datas.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    //添加recycleview布局和显示
    @Override
    public WhitenameAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_whitename, parent, false);
        WhitenameAdapter.MyViewHolder holder = new WhitenameAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(WhitenameAdapter.MyViewHolder holder, final int position) {
        holder.nametext.setText(datas.get(position).getName());

        holder.imageview.setImageDrawable(WhitenamelistAdapter.getimage(context,datas.get(position).getPackagename()));
        // A missing key, a false value and a true value lead to unselected, unselected and
        // selected respectively. A recycled holder is therefore always reset.
        if (mSelectMap.get(datas.get(position).getPackagename())!=null){
            if(mSelectMap.get(datas.get(position).getPackagename())==true){
                holder.selewhite.setSelected(mSelectMap.get(datas.get(position).getPackagename()));
            }else{
                holder.selewhite.setSelected(false);
            }

        }else{
            holder.selewhite.setSelected(false);
        }


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selewhite;
        ImageView imageview;
        TextView nametext;
        public MyViewHolder(View itemView) {
            super(itemView);
            selewhite=itemView.findViewById(R.id.selewhite);
            imageview=itemView.findViewById(R.id.imageview);
            nametext=itemView.findViewById(R.id.nametext);

            selewhite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps do nothing at all, not even a change to the marker.
                    if(onItemClickListener!=null) {
                        // Both branches pass the negation of the current state before setSelected
                        // runs, so the map and the listener receive the new state. For an
                        // unselected row, the map is given true, onClick gets true, and then the
                        // marker turns selected.
                        if (selewhite.isSelected()==false){
                            mSelectMap.put(datas.get(getAdapterPosition()).getPackagename(),!selewhite.isSelected());
                            onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()).getPackagename(),!selewhite.isSelected());
                            selewhite.setSelected(true);


                        }else{
                            mSelectMap.put(datas.get(getAdapterPosition()).getPackagename(),!selewhite.isSelected());
                            onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()).getPackagename(),!selewhite.isSelected());
                            selewhite.setSelected(false);


                        }

                    }
                }
            });

        }
    }
    public interface OnItemClickListener {
        void onClick(int position,String packname,boolean sele);

    }

    /**
     * Returns the first bean whose package name contains s as a substring, so "com.a" also matches
     * "com.ab". Returns null when there is no match or the list is empty.
     */
    public Whitelistentity.InfoBean ishava(List<Whitelistentity.InfoBean> whitelist, String s){
        for ( Whitelistentity.InfoBean bean :whitelist){
            if (bean.getPackname().contains(s)){
                return bean;
            }
        }

        return null;
    }
}
