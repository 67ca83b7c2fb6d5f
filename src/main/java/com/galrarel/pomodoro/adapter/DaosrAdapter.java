/*
 * Shows a list of named dates. Each row gives the whole number of days until the date ("还有") or
 * since it ("已经"), with a different background for each case. The list is edited through setDatas,
 * addDatas, remove, moveItem and refresh, and each of these notifies RecyclerView of its change. A
 * row tap hands the bean at the row's current position to OnItemClickListener. Static helpers
 * split a millisecond span into day, hour, minute and second text, and the binding keeps only the
 * day part.
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Daosrentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaosrAdapter extends RecyclerView.Adapter<DaosrAdapter.MyViewHolder> {

    private Context context;
    /**
     * Mutated in place by remove, moveItem, addDatas and refresh, so the list given to setDatas
     * must be modifiable.
     */
    public List<Daosrentity.InfoBean> datas;

    public void setOnItemClickListener(DaosrAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private DaosrAdapter.OnItemClickListener onItemClickListener;


    public DaosrAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * 设置数据并刷新
     *
     * @param list
     */
    public void setDatas(List<Daosrentity.InfoBean> list) {
        // Stores the caller's list reference, so the later in-place edits change that same list.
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
        // Removing first and then inserting shifts the items in between. For example, [A,B,C]
        // moved from 0 to 2 becomes [B,C,A]. notifyItemMoved animates just that one move.
        Daosrentity.InfoBean prev = datas.remove(fromPosition);
        datas.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 追加数据并刷新
     *
     * @param list
     */
    public void addDatas(List<Daosrentity.InfoBean> list) {
        // Appends to whatever list is current, including one given by setDatas.
        datas.addAll(list);
        notifyDataSetChanged();
    }
    public void refresh(){
        datas.clear();
        notifyDataSetChanged();
    }

    //添加recycleview布局和显示
    @Override
    public DaosrAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_dsrdate, parent, false);
        DaosrAdapter.MyViewHolder holder = new DaosrAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DaosrAdapter.MyViewHolder holder, final int position) {

        holder.titletext.setText(datas.get(position).getName());
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Parsing yyyy-MM-dd gives local midnight at the start of that day. The difference
                // from the current clock below decides whether the date is ahead or behind.
                Date parse = simpleDateFormat.parse(datas.get(position).getDate());
                long time = parse.getTime();

                Date d2 = new Date();//当前时间
                long now = d2.getTime() ;

                long ms=time-now;//ms是later时间与now时间相差的毫秒数

                // Only a date whose midnight is still ahead counts as future. Today's date has
                // already passed midnight, so it takes the "已经" branch. For example, tomorrow's
                // date at 18:00 gives ms of six hours, getlong returns "0天6时0分00秒", and the row
                // shows "0天".
                if (ms>0){
                    holder.timetext.setText("还有");
                    holder.timedatetext.setText(datas.get(position).getDate());
                    holder.jnritly.setBackgroundResource(R.drawable.shape_dsrbc);
                    String s = getlong(ms);
                    // getlong always puts "天" right after the day count, so indexOf finds it and
                    // the substring keeps only the days, for example "12天".
                    int i = s.indexOf("天");
                    String substring = s.substring(0,i+1);
                    holder.datetext.setText(substring+"");
                }else{
                    // Reparses the date and reads the clock again to get the elapsed time now
                    // minus date, which is never negative in this branch.
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    Date parse1 = simpleDateFormat1.parse(datas.get(position).getDate());
                    long time1 = parse1.getTime();

                    Date d3 = new Date();//当前时间
                    long now1 = d3.getTime() ;
                    long ms1=now1-time1;//ms1是now时间与该日期相差的毫秒数

                    holder.timetext.setText("已经");
                    holder.timedatetext.setText(datas.get(position).getDate());
                    holder.jnritly.setBackgroundResource(R.drawable.shape_dsrbcs);
                    String s = getlong(ms1);
                    int i = s.indexOf("天");
                    String substring = s.substring(0,i+1);
                    holder.datetext.setText(substring+"");
                }

            } catch (ParseException e) {
                // For a date string that does not parse, only the title has been set, so the other
                // views keep whatever a previous binding left in them.
                e.printStackTrace();
            }




    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Joins day, hour, minute and second with their unit characters. 90061000 ms gives
     * "1天1时1分01秒". The Long parameter is unboxed, so a null argument throws.
     */
    public static String getlong(Long duration){
        String s = getdateid(duration) + "天" + gethourid(duration) + "时" + getminuteid(duration) + "分" + getsecondid(duration) + "秒";
        return s;
    }
    public static String getdateid(long duration){
        // Whole days, truncated by integer division. The same digits are returned for both
        // branches.
        int d = (int) (duration / 1000 / 60 / 60/24);
        if (d<10)
            return d+"";
        else
            return d+"";
    }
    public static String gethourid(long duration){
        // Whole hours left after removing full days, for example 25 hours gives 1.
        int h = (int) (duration / 1000 / 60 / 60%24);
        if (h<10)
            return h+"";
        else
            return h+"";
    }
    public static String getminuteid(long duration){
        // Seconds left within the current hour, divided into whole minutes. 90061 s leaves 61 s,
        // which gives 1 minute.
        int m = (int) (duration / 1000 % 3600 / 60) ;
        if (m<10)
            return m+"";
        else
            return m+"";
    }
    /**
     * Only the seconds are padded to two digits, so 1 second becomes "01".
     */
    public static String getsecondid(long duration){
        int s = (int) (duration / 1000 % 60);
        if (s<10)
            return "0"+s;
        else
            return s+"";
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout jnritly;
        TextView timedatetext;
        TextView datetext;
        TextView timetext;
        TextView titletext;
        TextView datetextsim;
        public MyViewHolder(View itemView) {
            super(itemView);
            jnritly=itemView.findViewById(R.id.jnritly);
            timedatetext=itemView.findViewById(R.id.timedatetext);
            datetext=itemView.findViewById(R.id.datetext);
            timetext=itemView.findViewById(R.id.timetext);
            titletext=itemView.findViewById(R.id.titletext);
            datetextsim = itemView.findViewById(R.id.datetextsim);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set, and while the row has no position
                    // (being removed). The bean is looked up at the holder's current adapter
                    // position, not the position it was bound with.
                    if(onItemClickListener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION)
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));

                }
            });

        }
    }
    /**
     * Receives the bean itself, not its position.
     */
    public interface OnItemClickListener {
        void onClick(Daosrentity.InfoBean daosrentity);
    }

}
