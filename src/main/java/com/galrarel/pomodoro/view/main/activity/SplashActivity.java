/*
 * Shows first-launch onboarding: a two-page ViewPager with an image and caption on each page, a
 * row of page dots, and buttons to skip to MainActivity or open one-key login. The active dot is
 * found by its "checked" tag, which moves whenever the page changes. Login does not finish this
 * screen; when the user comes back, onResume sees the stored userID and forwards to MainActivity.
 */
package com.galrarel.pomodoro.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * datas and salpshs are parallel arrays. The adapter's page count comes from datas, and each
     * position indexes both arrays, so they must have the same length.
     */
    private int[] datas = {R.drawable.icon_slash1,R.drawable.icon_slash2};
    private String[] salpshs = {"专注25分钟，\n然后休息5分钟，\n这便是1个番茄钟。","单次任务拆分\n成多个番茄钟来完成。\n一般不超过4个。"};
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private Button skip;
    private Button tohome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Window window = SplashActivity.this.getWindow();//透明状态栏，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏标记
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );//内容延伸到状态栏下，即显示自定义的背景图

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//黑色的字体
            }

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置状态栏可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明色(全透明),原：android.R.color.transparent
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明标记
        }

        SharedUtil.putBoolean("AlicomAuth", true);

        skip = (Button)findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this flag makes MainActivity.onResume show the one-key prompt once for a
                // non-member.
                SharedUtil.putBoolean("showOnekeylook", true);
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                finish();
            }
        });

        tohome = (Button)findViewById(R.id.tohome);
        tohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity stays open, so its onResume can forward to MainActivity after a
                // login stores userID.
                startActivity(new Intent(SplashActivity.this,OneKeyLoginActivity.class));
            }
        });
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(this,datas,salpshs);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the last page, and only there is skip visible. Both branches show
                // the login button with the same label.
                if (position == 1){
                    tohome.setText("一键登录");
                    tohome.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.VISIBLE);
                }
                else {
                    tohome.setVisibility(View.VISIBLE);
                    tohome.setText("一键登录");
                    skip.setVisibility(View.GONE);
                }
                // Exactly one dot carries the "checked" tag. It is found and reset, and then the
                // dot at the new position takes the tag. linearLayout is assigned below, but this
                // listener runs only on a later page change, by which time it is set.
                ImageView checkedDot = ((ImageView) linearLayout.findViewWithTag("checked"));
                checkedDot.setImageResource(R.drawable.page);
                checkedDot.setTag(null);

                ImageView im = (ImageView)linearLayout.getChildAt(position);
                im.setImageResource(R.drawable.page_now);
                im.setTag("checked");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        linearLayout = (LinearLayout)findViewById(R.id.ll);

        // One dot is made for each page. Dot 0 starts checked to match the ViewPager's initial
        // page.
        for (int i = 0; i < datas.length; i++){
            ImageView imageView = new ImageView(this);
            imageView.setPadding(5,5,5,5);
            if (i == 0){
                imageView.setImageResource(R.drawable.page_now);
                imageView.setTag("checked");
            }else {
                imageView.setImageResource(R.drawable.page);

            }
            linearLayout.addView(imageView);
        }
        Dateutil.initdsr();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once a userID exists, for example after returning from login, the onboarding screen is
        // skipped and closed.
        if (SharedUtil.getString("userID") != null) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Each page is inflated fresh, added to the container and returned as its own key object. This
     * is why isViewFromObject compares by identity and destroyItem removes that same view.
     */
    public static class ViewPagerAdapter extends PagerAdapter{

        private Context context;
        private int[] datas ;
        private String[] texts;

        public ViewPagerAdapter(Context context, int[] datas,String[] texts) {
            this.context = context;
            this.datas = datas;
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        //当前view与加载的进来的view比较
        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        //创建view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_splash,null);
            ImageView imageView = view.findViewById(R.id.imageview);
            imageView.setImageResource(datas[position]);
            TextView textView = view.findViewById(R.id.splashtext);
            textView.setText(texts[position]);
            container.addView(view);
            return view;
        }

        //销毁view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
