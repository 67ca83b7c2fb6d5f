/*
 * Shows lock entries in a RecyclerView. A row whose bean has isadd set shows only the name and the
 * wctext view, with the check hidden and the date cleared. Any other row shows the name, a
 * "start~end" range and a check whose selected state mirrors isIsopen. Taps on the row, the check
 * and wctext reach the three OnItemClickListener callbacks with the bean at the row's current
 * position. The list editing methods change the list and notify RecyclerView, and the static
 * helpers format millisecond spans with two-digit padding.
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
import com.galrarel.pomodoro.entity.Lockentity;

import java.util.ArrayList;
import java.util.List;

public class LockAdapter extends RecyclerView.Adapter<LockAdapter.MyViewHolder> {

    private Context context;
    /**
     * Edited in place by remove, moveItem, addDatas and refresh, so the list given to setDatas
     * must be modifiable.
     */
    private List<Lockentity.InfoBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    public LockAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * 设置数据并刷新
     *
     * @param list
     */
    public void setDatas(List<Lockentity.InfoBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    /**
     * 刷新并删除当前删除的数据
     *
     * @param position
     */
    public void remove(int position) {
        datas.remove(position);//删除数据源,移除集合中当前下标的数据
        notifyItemRemoved(position);//刷新被删除的地方
    }

    /**
     * 移动项的位置
     *
     * @param fromPosition
     * @param toPosition
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Remove then insert: [A,B,C] moved from 2 to 0 becomes [C,A,B]. notifyItemMoved animates
        // only that move.
        Lockentity.InfoBean prev = datas.remove(fromPosition);
        datas.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 追加数据并刷新
     *
     * @param list
     */
    public void addDatas(List<Lockentity.InfoBean> list) {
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
    public LockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_lockdate, parent, false);
        LockAdapter.MyViewHolder holder = new LockAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(LockAdapter.MyViewHolder holder, final int position) {

        // Both branches set the title, the date text and the visibility of check and wctext, so a
        // recycled holder never shows the other mode's layout.
        if (datas.get(position).isIsadd()==true){
            holder.titletext.setText(datas.get(position).getName());
            holder.datetext.setText("");
            holder.check.setVisibility(View.GONE);
            holder.wctext.setVisibility(View.VISIBLE);
        }else{
            holder.titletext.setText(datas.get(position).getName());
            // Start and end values from getDates and getDatee are joined with "~".
            holder.datetext.setText(datas.get(position).getDates()+"~"+datas.get(position).getDatee());
            // The check only reflects isIsopen. It changes after the bean is updated and the row
            // is rebound.
            holder.check.setSelected(datas.get(position).isIsopen());
            holder.check.setVisibility(View.VISIBLE);
            holder.wctext.setVisibility(View.GONE);
        }

    }


    /**
     * Zero days stays "0", one to nine days are padded, so 3 becomes "03", and larger counts are
     * returned as they are.
     */
    public static String getdateid(long duration){
        int d = (int) (duration / 1000 / 60 / 60/24);
        if (d==0)
            return d+"";
        else if (d<10)
            return 0+""+d;
        else
            return d+"";
    }
    /**
     * Hours within the day, padded to two digits. 3725000 ms gives "01".
     */
    public static String gethourid(long duration){
        int h = (int) (duration / 1000 / 60 / 60%24);
        if (h<10)
            return 0+""+h;
        else
            return h+"";
    }
    /**
     * Minutes within the hour, padded. 3725 s leaves 125 s in the hour, which gives "02".
     */
    public static String getminuteid(long duration){
        int m = (int) (duration / 1000 % 3600 / 60) ;
        if (m<10)
            return 0+""+m;
        else
            return m+"";
    }
    /**
     * Seconds within the minute, padded. 3725 s gives "05".
     */
    public static String getsecondid(long duration){
        int s = (int) (duration / 1000 % 60);
        if (s<10)
            return 0+""+s;
        else
            return s+"";
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView wctext;
        TextView titletext;
        ImageView check;
        TextView datetext;
        public MyViewHolder(View itemView) {
            super(itemView);
            wctext=itemView.findViewById(R.id.wctext);
            titletext=itemView.findViewById(R.id.titletext);
            check=itemView.findViewById(R.id.check);
            datetext=itemView.findViewById(R.id.datetext);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the row reports the bean. Taps are dropped while no
                    // listener is set or while the row has no adapter position.
                    if(onItemClickListener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION)
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));

                }
            });

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only passes the bean on. The listener must update isIsopen and rebind before
                    // the check changes. A row with no position (being removed) is ignored.
                    if (getAdapterPosition()!=RecyclerView.NO_POSITION)
                        onItemClickListener.onClickcheck(datas.get(getAdapterPosition()));
                }
            });

            // wctext is shown only on isadd rows, and the bean is checked again at tap time, so
            // onClickadd fires only for beans that still have isadd set.
            wctext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION) {
                     if (datas.get(getAdapterPosition()).isIsadd() == true){
                         onItemClickListener.onClickadd(datas.get(getAdapterPosition()));
                     }

                    }
                }
            });

        }
    }
    /**
     * One callback for each tappable area: the whole row, the check and wctext.
     */
    public interface OnItemClickListener {
        void onClick(Lockentity.InfoBean lockentity);
        void onClickcheck(Lockentity.InfoBean lockentity);
        void onClickadd(Lockentity.InfoBean lockentity);
    }

}
