/*
 * Shows a full-screen, three-page swipe guide and then hands over to the main screen. On creation
 * it sends a download-statistics request, writes starting values into several preference entries,
 * inflates the three page layouts into mList and attaches an adapter that serves those same View
 * objects to the ViewPager. Only the last page has a start button. Tapping it opens MainActivity
 * and closes this screen.
 */
package com.gartadex.ppt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.MainActivity;
import com.gartadex.ppt.R;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuidanceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private View view1, view2, view4;
    /**
     * Backing list for GuideAdapter. Its order (view1, view2, view4) is the page order, and it is
     * filled before the adapter is set, so getCount reports all three pages from the start.
     */
    private List<View> mList = new ArrayList<>();

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,GuidanceActivity.class));
    }
    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Hides the status bar while the guide is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The first argument is a random number from 0 to 99999, so different launches usually
        // send different values. The success callback ignores the response, so nothing here waits
        // on it.
        api.downLoadStatistics(String.valueOf(new Random().nextInt(100000)), PackageUtils.getPackName(mContext), "vivo", new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack data) {

            }
        });
        initView();
    }

    private void initView() {
        // Runs each time the guide is created. It saves null into the data and history entries and
        // "0" into the four flag entries before any page is shown.
        SPUtil.save(mContext,"data_all","data_all_key",null);
        SPUtil.save(mContext,"history","history_key",null);
        SPUtil.save(mContext,"pay_status","pay_status_key","0");
        SPUtil.save(mContext, "one","one_key","0");
        SPUtil.save(mContext, "tryout","tryout_key","0");
        SPUtil.save(mContext, "phone","phone_key","0");
        view1 = View.inflate(mContext, R.layout.pager_item_one, null);

        view2 = View.inflate(mContext, R.layout.pager_item_two, null);

        view4 = View.inflate(mContext, R.layout.pager_item_four, null);
        // Only the last page gets a listener, and its click is routed to onClick below.
        view4.findViewById(R.id.btn_start).setOnClickListener(this);

        mList.add(view1);
        mList.add(view2);
        mList.add(view4);

        mViewPager.setAdapter(new GuideAdapter());

        // All three callbacks are empty, so changing pages has no side effect.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public View getTitleView() {
        return null;
    }

    /**
     * Serves the prebuilt views in mList instead of inflating one per position. The page View
     * itself is the key object, so instantiateItem returns it and isViewFromObject compares by
     * identity.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance it added, so that view can be added again when the user
            // swipes back to that page.
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_guidance_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishing right after starting MainActivity takes the guide off the back stack, so
            // Back does not return to it.
            case R.id.btn_start:
                MainActivity.startActivity(mContext);
                finish();
                break;
        }
    }
}
