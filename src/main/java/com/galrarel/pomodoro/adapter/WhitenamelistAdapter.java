/*
 * Fills a grid with one cell per package name, showing the app's icon and label from the
 * PackageManager. The list is stored by reference, not copied, so it is the same list the caller
 * keeps. Packages that are not installed show their raw name and no icon.
 */
package com.galrarel.pomodoro.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarel.pomodoro.R;

import java.util.List;

/**
 * 锁机界面里的白名单应用（图标 + 名称），数据为包名
 */
public class WhitenamelistAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> datas;

    public WhitenamelistAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid passes one in, so each call only rebinds the
        // icon and the name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_whitenamelist, parent, false);
        }
        String pkg = datas.get(position);
        ((ImageView) convertView.findViewById(R.id.imageview)).setImageDrawable(getimage(context, pkg));
        TextView nametext = convertView.findViewById(R.id.nametext);
        PackageManager pm = context.getPackageManager();
        try {
            // An uninstalled package throws NameNotFoundException, and the package name is shown
            // instead of a label.
            nametext.setText(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            nametext.setText(pkg);
        }
        return convertView;
    }

    //应用图标，未安装时为 null
    public static Drawable getimage(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            // setImageDrawable with this null clears the image, so a recycled cell never keeps an
            // earlier app's icon.
            return null;
        }
    }
}
