/*
 * RecyclerView adapter for a list of concentration records, showing each row's name, time and date
 * as plain text. setDatas replaces the whole list and redraws it, while remove drops one row and
 * animates only that change.
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;

import java.util.ArrayList;
import java.util.List;

public class ConcentrateAdapter extends RecyclerView.Adapter<ConcentrateAdapter.MyViewHodler> {

    public Context context;
    /**
     * Starts as an empty list so getItemCount is 0 before any data arrives.
     */
    public List<Concentrationinfoentity.InfoBean> datas;

    public ConcentrateAdapter(Context context){
        this.context=context;
        datas=new ArrayList<>();
    }

    public void setDatas(List<Concentrationinfoentity.InfoBean> s){
        Log.d("print", getClass().getSimpleName() + ">>>>-----datas-------->" + s.size());
        // Keeps the caller's list itself rather than a copy. A null argument fails at the size
        // call in the log line above, before anything is assigned.
        datas=s;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // The row is removed from the list before notifying, so the adapter's count already
        // matches when RecyclerView asks for it.
        datas.remove(position);//删除数据源,移除集合中当前下标的数据
        notifyItemRemoved(position);//刷新被删除的地方
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_concentrate,parent,false);
        MyViewHodler hodler =new MyViewHodler(view);
        return hodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler hodler, int position) {
        // Each view holder's three text views are filled straight from the bean's string getters,
        // with no formatting.
        hodler.zznametext.setText(datas.get(position).getName());
        hodler.zztimetext.setText(datas.get(position).getTime());
        hodler.zzdatetext.setText(datas.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {

        TextView zznametext;
        TextView zztimetext;
        TextView zzdatetext;

        public MyViewHodler(View itemView) {
            super(itemView);

            zznametext=itemView.findViewById(R.id.zznametext);
            zztimetext=itemView.findViewById(R.id.zztimetext);
            zzdatetext=itemView.findViewById(R.id.zzdatetext);
        }
    }


}
