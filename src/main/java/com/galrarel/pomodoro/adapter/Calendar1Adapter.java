/*
 * Builds a seven-day, Monday-to-Sunday strip for a grid view, centred on today moved by a given
 * number of weeks. The constructor works out the shifted date's weekday and fills dayNumber with
 * one entry per cell, from Monday to Sunday. getView shows each cell's day of month and highlights
 * the cell at seleweek. setDateweek moves that highlight, and getseledate returns the full date of
 * the highlighted cell. The year, month and day strings describe the shifted date itself.
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarel.pomodoro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Calendar1Adapter extends BaseAdapter {
    private Context context;
    /**
     * Weekday of the shifted date on a Monday-first scale: 1 is Monday and 7 is Sunday.
     */
    private int dateweek=0;
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    /**
     * Each entry is the day of month, a dot, then the yyyy-MM-dd date, for example "9.yyyy-MM-dd".
     * Splitting on the dot gives the number shown in the cell (part 0) and the date handed back to
     * callers (part 1).
     */
    private String [] dayNumber = new String[7];
    /**
     * Index 0 to 6 of the highlighted cell. It starts on the shifted date's own cell.
     */
    private int seleweek=0;

    public Calendar1Adapter(Context context,int weekdata){
        this.context = context;
        Calendar date = Calendar.getInstance();
        // Moves the date by whole weeks, backwards when weekdata is negative. Calendar's lenient
        // day overflow rolls the date into the next or previous month or year as needed.
        date.set(Calendar.DATE,date.get(Calendar.DATE)+weekdata*7);
        //获取当时的年、月、日
        currentYear = String.valueOf(date.get(Calendar.YEAR));
        currentMonth = String.valueOf(date.get(Calendar.MONTH)+1);
        currentDay = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Log.d("print", getClass().getSimpleName() + ">>>>---计算当前滑动后展示的年月---------->" +currentYear+"   "+currentMonth+"   "+currentDay+dateFormat.format(date.getTimeInMillis()) );
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives Sunday as 0. That 0
        // is remapped to 7 so the week starts on Monday. For a Wednesday, 4 becomes 3, so cells 0
        // and 1 hold Monday and Tuesday, and seleweek is 2.
        dateweek=date.get(Calendar.DAY_OF_WEEK)-1;
        if(dateweek==0){
            dateweek=7;
        }
        Log.d("print", getClass().getSimpleName() + ">>>>-----这一天是星期几-------->" + dateweek );

        seleweek=dateweek-1;

        Calendar calendar;
        // Fills the cells before the shifted date. For a Wednesday (dateweek 3), i=0 adds -2 days
        // and i=1 adds -1 day.
        for (int i = 0; i < dateweek-1; i++) {
            //列举前面天数
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTimeInMillis());
            calendar.add(Calendar.DATE, -(dateweek-1) + i);
            String day = dateFormat.format(calendar.getTime());
            dayNumber[i] = calendar.get(Calendar.DAY_OF_MONTH) + "."+day;
            Log.d("print", getClass().getSimpleName() + ">>>>------前------->" + i+" "+dayNumber[i] );
        }

        // Fills the cell at index dateweek-1, which is the date itself with offset 0, and every
        // cell after it up to Sunday at index 6. Together with the loop above, all seven slots get
        // a value.
        for (int i = dateweek-1; i <= 6; i++) {
            //列举后面天数
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTimeInMillis());
            calendar.add(Calendar.DATE, i-dateweek+1);
            String day = dateFormat.format(calendar.getTime());
            dayNumber[i] = calendar.get(Calendar.DAY_OF_MONTH) + "."+ day;
            Log.d("print", getClass().getSimpleName() + ">>>>------后------->" + i+" "+dayNumber[i] );
        }

    }


    /**
     * Takes a 0-6 cell index on the same scale as seleweek, not a 1-7 weekday. The redraw it
     * triggers moves the highlight.
     */
    public void setDateweek(int dateweek) {
        this.seleweek = dateweek;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.calendar_item, null);
        }
        TextView datetext = (TextView)v.findViewById(R.id.tvtext);
        TextView timetext = v.findViewById(R.id.timetext);

        Log.d("print", getClass().getSimpleName() + ">>>>-----position-------->" + position+dayNumber[position] );
        if (dayNumber[position]!=null) {
            // The dot is escaped because split takes a regular expression, in which a bare dot
            // matches any character.
            String[] split = dayNumber[position].split("\\.");
            datetext.setText(split[0]);
        }

        // Both branches set the colour and the background because convertView may be a recycled
        // cell that was highlighted before.
        if(position==seleweek){
            datetext.setTextColor(Color.parseColor("#FFFFFF"));
            datetext.setBackgroundResource(R.drawable.shape_circularbluedate);
        }else{
            datetext.setTextColor(Color.parseColor("#333333"));
            datetext.setBackground(null);

        }
        return v;
    }

    /** 点击每一个item,返回相应点击时间 */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }
    /**选择的时间*/
    public String getseledate() {
        // Part 1 is the yyyy-MM-dd date of the highlighted cell.
        String[] split = dayNumber[seleweek].split("\\.");
        return split[1];
    }
    public String getShowYear() {
        return currentYear;
    }
    /**
     * Only replaces the stored display string. The seven cells in dayNumber are not rebuilt.
     */
    public void setShowYear(String currentYear) {
        this.currentYear = currentYear;
    }
    public String getShowMonth() {
        return currentMonth;
    }
    public String getShowdate() {
        return currentDay;
    }
    public void setShowMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }


}
