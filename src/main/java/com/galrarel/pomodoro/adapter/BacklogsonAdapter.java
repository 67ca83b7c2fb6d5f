/*
 * Binds the task rows for one date group and reports taps on a row, on its start button and on its
 * status icon to an OnItemClickListener. onBindViewHolder chooses what each row shows from the
 * item type (1 or 2), its completion flag and, for type 2, whether its date has passed. The add
 * flag is applied last and overrides these choices. The static get*id helpers turn a millisecond
 * length into zero-padded day, hour, minute and second strings.
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.utils.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class  BacklogsonAdapter extends RecyclerView.Adapter<BacklogsonAdapter.MyViewHolder> {
    private Context context;
    private List<Backlogentity.InfoBean> datas;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onClick(Backlogentity.InfoBean item);
        void onClickstart(Backlogentity.InfoBean item);
        void onClickadd(Backlogentity.InfoBean item);
    }
    public BacklogsonAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * The given list is kept by reference, so remove, addDatas and refresh also change the
     * caller's list.
     */
    public void setDatas(List<Backlogentity.InfoBean> list) { 
        this.datas = list;
        this.notifyDataSetChanged();
    }
    /**
     * Returns the held list itself, so changes to the result reach the adapter without a notify
     * call.
     */
    public List<Backlogentity.InfoBean> getdate() {//获取数据

        return datas;
    }
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }
    public void addDatas(List<Backlogentity.InfoBean> list){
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
        v = LayoutInflater.from(context).inflate(R.layout.item_backlog, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        //任务标题
        myViewHolder.titletext.setText(datas.get(i).getName());

        //今日已专注不可以为负数

        if (SharedUtil.getInt("datetasknumber") < 0) {
            // A negative stored count is reset to 0 and written back, so every row shows a
            // non-negative value.
            SharedUtil.putInt("datetasknumber",0);
        }
        // The same stored daily count is shown on every row; it does not depend on the item.
        myViewHolder.completetext.setText("今日已专注" +SharedUtil.getInt("datetasknumber")+ "次");

     // Type 1 shows the focus length in minutes; the tomato count stays visible only when the item
     // is complete, and the start button is hidden either way.
     if (datas.get(i).getType() == 1) {
            myViewHolder.timetype.setText( "专注" + datas.get(i).getTasktime() + "分钟");

            myViewHolder.totaltimetext.setText( "");
            myViewHolder.fanqienum.setVisibility(View.VISIBLE);
            myViewHolder.fanqienum.setText(""+datas.get(i).getFaqienum() + "");
            if (datas.get(i).isComplete()) {
                myViewHolder.wctext.setVisibility(View.VISIBLE);
                myViewHolder.wctext.setImageResource(R.drawable.icon_wanchenim );

                myViewHolder.textstart.setVisibility(View.GONE);
            } else {
                myViewHolder.textstart.setVisibility(View.GONE);
                myViewHolder.fanqienum.setVisibility(View.GONE);
                myViewHolder.wctext.setVisibility(View.VISIBLE);
                myViewHolder.wctext.setImageResource(R.drawable.icon_weiwanchenim );
            }
        } else if (datas.get(i).getType() == 2) {

         // Type 2 is scheduled by date: the row shows the finish time, then whether the item is
         // overdue.
         myViewHolder.fanqienum.setVisibility(View.GONE);
            try {
                Log.d("print","" + this.getClass().getSimpleName()   + ">>>>------cccc------->" + datas.get(i).toString());
                // A date of "2024-05-01 14:30:00" is shown as "14:30完成"; the pattern has to match
                // the full date-time text.
                SimpleDateFormat sdfdatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm");
                Date finishdate = sdfdatetime.parse(datas.get(i).getDate());
                String d=sdftime.format(finishdate);

                    myViewHolder.timetype.setText(d+"完成");
                myViewHolder.totaltimetext.setText("");

                // Parsing the same text with a date-only pattern stops after the day part, giving
                // midnight of that day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(datas.get(i).getDate());//结束时间
                // The millisecond difference is cut toward zero: with now at 10:00, yesterday's
                // midnight is -34 h, which gives -1 (overdue), while today's midnight is -10 h,
                // which gives 0 (not overdue).
                int daysbetweentime = (int) ((date.getTime() - new Date().getTime()) / 1000 / 60 / 60 / 24);
                if (daysbetweentime < 0) {//过期了


                    // Overdue rows hide the start button and always show the status icon, whether
                    // complete or not.
                    myViewHolder.textstart.setVisibility(View.GONE);
                    myViewHolder.wctext.setVisibility(View.VISIBLE);
//                变成了完成状态
                    if (datas.get(i).isComplete()) {
                        myViewHolder.wctext.setImageResource(R.drawable.icon_wanchenim );

                        myViewHolder.fanqienum.setVisibility(View.VISIBLE);
                        myViewHolder.fanqienum.setText(""+datas.get(i).getFaqienum() + "");
                    }else{
                        myViewHolder.wctext.setImageResource(R.drawable.icon_weiwanchenim );

                    }
                } else {
                    // Rows not yet due show the start button unless the item is complete; a
                    // complete row swaps it for the done icon and the tomato count.
                    myViewHolder.wctext.setVisibility(View.GONE);
                    myViewHolder.textstart.setVisibility(View.VISIBLE);
//                变成了完成状态
                    if (datas.get(i).isComplete()) {
                        myViewHolder.wctext.setImageResource(R.drawable.icon_wanchenim );
                        myViewHolder.wctext.setVisibility(View.VISIBLE);
                        myViewHolder.fanqienum.setVisibility(View.VISIBLE);
                        myViewHolder.fanqienum.setText(""+datas.get(i).getFaqienum() + "");
                        myViewHolder.textstart.setVisibility(View.GONE);

                    } else {
                        myViewHolder.textstart.setVisibility(View.VISIBLE);

                    }
                }
            } catch (ParseException e) {
                // A date that cannot be parsed only logs the error; the row keeps whatever the
                // steps before the failure had set.
                e.printStackTrace();

            }



        }
        // Applied after the type branches, so an add row always shows only its icon, whatever its
        // type or date.
        if (datas.get(i).isIsadd()) {
            myViewHolder.wctext.setVisibility(View.VISIBLE);
            myViewHolder.textstart.setVisibility(View.GONE);
            myViewHolder.fanqienum.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the day count as "day + 1", padded to two digits; any value of 0 or below gives "0".
     */
    public static String getdateid(long starttime) {

        if (starttime <= 0) {
            return "0";
        }

        // 90,000,000 ms is 1 full day, so this gives 2 and the result is "02".
        int datetime = (int) (starttime / 1000 / 60 / 60 / 24) + 1;
        if (datetime==0){
            return datetime + "";
        }else
        if (datetime<0){
            return  "0";
        }else
        if (datetime < 10) {
            return "0" + datetime;
        } else {
            return datetime + "";
        }
    }

    public static String gethourid(long starttime) {
        // Whole hours modulo 24: 90,000,000 ms is 25 h, which gives "01".
        int houdtime = (int) ((starttime / 1000 / 60 / 60) % 24);
        if (houdtime < 10) {
            return "0" + houdtime;
        } else {
            return houdtime + "";
        }
    }

    public static String getminuteid(long starttime) {
        // Seconds within the current hour, divided into minutes: 3,750,000 ms is 3750 s, which
        // leaves 150 s and gives "02".
        int minididtime = (int) ((starttime / 1000) % 3600  )/  60;
        if (minididtime < 10) {
            return "0" +minididtime;
        } else {
            return minididtime + "";
        }
    }

    public static String getsecondid(long starttime) {
        // Seconds within the current minute: 3750 s gives "30".
        int seconidtime = (int) ((starttime / 1000) % 60);
        if (seconidtime < 10) {
            return "0" + seconidtime;
        } else {
            return seconidtime + "";
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView 

                 fanqienum;

        ImageView
                 wctext;
        TextView textstart, //    开始
                 totaltimetext, completetext; //---已完成，
        TextView  titletext;

        TextView timetype;

        /**
         * The listeners are set once per holder and read the current row when tapped, so they stay
         * correct when the holder is reused.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            fanqienum=itemView.findViewById(R.id.fanqienum );
            wctext=itemView.findViewById(R.id.wctext );
            textstart=itemView.findViewById(R.id.textstart );
            totaltimetext=itemView.findViewById(R.id.totaltimetext );
            completetext=itemView.findViewById(R.id.completetext );

            titletext=itemView.findViewById(R.id.titletext );
            timetype=itemView.findViewById(R.id.timetype );




            // Click handlers read getAdapterPosition at click time, so they follow removals made
            // after binding, and ignore taps while the row has no position (being removed, or the
            // list being refreshed).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

                        if(!datas.get(getAdapterPosition()).isIsadd()){
                            onItemClickListener.onClick(datas.get(getAdapterPosition()));
                        }

                    }
                }
            });
            textstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

                        // The start tap is relayed for any row, add rows included;
                        // onBindViewHolder is what hides the button on add rows.
                        onItemClickListener.onClickstart(datas.get(getAdapterPosition()));

                    }
                }
            });
            wctext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

                        // The status icon reports only add rows; for other rows a tap on it does
                        // nothing.
                        if(datas.get(getAdapterPosition()).isIsadd()){
                            onItemClickListener.onClickadd(datas.get(getAdapterPosition()));
                        }

                    }
                }
            });

        }

    }
}
