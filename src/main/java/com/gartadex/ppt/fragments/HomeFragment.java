/*
 * Home screen with a two-image banner, the signed-in user's avatar and nickname, and buttons that
 * open VideoActivity, PowerPoint templates or a file upload. Template taps and finished uploads
 * both end in createPPT. It sends the cloud key held in the path field, with the device id, to the
 * WPS host's getUrl endpoint and opens WebActivity on the returned redirect_url, so path must be
 * set just before each call. The upload starts with the system file picker; onActivityResult
 * stores the chosen file under "user/<device id>/<name>" through App.ossClouds. Most actions also
 * require JudgeUtils.INSTANCE.BackgroundUtils to return true, and the template and upload buttons
 * first need App.mPermission.
 */
package com.gartadex.ppt.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.ppt.App;
import com.gartadex.ppt.R;
import com.gartadex.ppt.activitys.RecentlyActivity;
import com.gartadex.ppt.activitys.VideoActivity;
import com.gartadex.ppt.activitys.WebActivity;
import com.gartadex.ppt.activitys.login.LoginActivity;
import com.gartadex.ppt.beans.BodyBean;
import com.gartadex.ppt.beans.MineDataBean;
import com.gartadex.ppt.beans.XbannerDataBean;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.JudgeUtils;
import com.gartadex.ppt.utils.MathUtils;
import com.gartadex.ppt.utils.PermissionUtils;
import com.gartadex.ppt.utils.baserecycler.GlideUtils;
import com.gartadex.ppt.utils.dialog.PopUpDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.xBanner)
    XBanner xBanner;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.vip_click)
    ImageView vip_click;

    private int REQUEST_CODE_CHOOSE = 10086;

    /**
     * One bean per entry of bannerArr, built in initView. The banner gets its pages from this
     * list, while loadBanner draws the image from bannerArr at the same position.
     */
    private ArrayList<XbannerDataBean> xBannerDataBeans = new ArrayList<>();
    private int[] bannerArr = {R.drawable.home_banner1, R.drawable.home_banner3};

    private Dialog loadDialog;
    /**
     * Cloud key of the file createPPT asks the WPS host to open. A template tap or a finished
     * upload writes it just before calling createPPT.
     */
    private String path;


    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public View getTitleView() {
        return null;
    }


    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

        initView();

    }

    private void initView() {

        // This setting applies only to the api field. onResume and getVipData build their own Api
        // instances.
        api.setRedirect(false);

        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER);


        for (int i = 0; i < bannerArr.length; i++) {
            XbannerDataBean xbannerDataBean = new XbannerDataBean();
            xbannerDataBean.setImg(bannerArr[i]);
            xBannerDataBeans.add(xbannerDataBean);
        }

        xBanner.setBannerData(R.layout.home_img_layout, xBannerDataBeans);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView img = view.findViewById(R.id.img);
                img.setImageResource(bannerArr[position]);
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();

        // The profile is fetched only when a login token is stored. Because it runs on every
        // resume, a login made elsewhere shows its avatar and nickname on return.
        if (!TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {

            Api api = new Api(mContext);

            api.mineData(new IBaseRequestImp<MineDataBean>() {
                @Override
                public void onRequestSuccess(MineDataBean result) {
                    MineDataBean.UserInfoBean userInfo = result.getUser_info();

                    if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                        // The avatar value is appended directly to a fixed host string, so it is
                        // expected to be a path. An empty avatar leaves the current image in
                        // place.
                        GlideUtils.loadCircleImage(headImg, "https://www.avatar-host.example" + userInfo.getAvatar());
                    }

                    if (!TextUtils.isEmpty(userInfo.getNickname())) {
                        nameTv.setText(userInfo.getNickname());
                    } else {
                        // Fallback label used when the server returns an empty nickname.
                        nameTv.setText("用户5814120");
                    }
                }
            });
        }
    }


    @OnClick({R.id.head_img, R.id.recently_click, R.id.xiaobai_click, R.id.create_click, R.id.item_1_click, R.id.item_2_click, R.id.item_3_click, R.id.item_4_click
            , R.id.shizhan_click, R.id.jinjie_click, R.id.modeClick1, R.id.modeClick2, R.id.modeClick3, R.id.modeClick4, R.id.vip_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recently_click:

                RecentlyActivity.startActivity(mContext);

                break;

            case R.id.vip_click:

                // A true result only shows a toast saying the user is already VIP; nothing further
                // happens in this method otherwise.
                if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                    ToastUtil.showShort(mContext, "您已经是VIP，无须购买");
                }

                break;
            case R.id.head_img:

                // Opens login only when no token is stored; a tap from a signed-in user does
                // nothing.
                if (TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
                    LoginActivity.startActivity(mContext);
                }
                break;

            case R.id.create_click: {

                // The picker accepts any openable type with multiple selection off. The PowerPoint
                // check happens in onActivityResult.
                if (!PermissionUtils.isGranted(App.mPermission)) {
                    requestPermission();
                } else {

                    if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {

                        //打开系统文件管理器
                        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                        chooseFile.setType("*/*");
                        //不支持多选
                        chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                        //开启意图
                        startActivityForResult(chooseFile, 1);


                    }
                }

                break;
            }


            case R.id.item_1_click: {

                // Each course button passes a fixed category id and type. skipAct forwards them
                // unchanged to VideoActivity.
                skipAct("215", "3");
                break;
            }
            case R.id.item_2_click: {

                skipAct("216", "7");
                break;
            }
            case R.id.item_3_click: {

                skipAct("217", "2");
                break;
            }
            case R.id.item_4_click: {

                skipAct("219", "4");
                break;
            }
            case R.id.shizhan_click: {

                skipAct("218", "1");
                break;
            }
            case R.id.jinjie_click: {

                skipAct("217", "1");
                break;
            }

            case R.id.xiaobai_click:
                skipAct("215", "1");
                break;


            case R.id.modeClick1:
                if (!PermissionUtils.isGranted(App.mPermission)) {
                    requestPermission();
                } else {

                    // path is set before the BackgroundUtils check, so it keeps this template's
                    // key even when createPPT does not run.
                    path = "public/ppt/shangwu/高端商务01.pptx";
                    if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                        createPPT("高端商务.pptx");
                    }
                }
                break;


            case R.id.modeClick2:
                if (!PermissionUtils.isGranted(App.mPermission)) {
                    requestPermission();
                } else {

                    path = "public/ppt/shangye/商业策划07.pptx";
                    if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                        createPPT("商业策划.pptx");
                    }

                }
                break;

            case R.id.modeClick3:
                if (!PermissionUtils.isGranted(App.mPermission)) {
                    requestPermission();
                } else {

                    path = "public/ppt/wenyi/文艺风格16.pptx";
                    if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                        createPPT("文艺风格.pptx");
                    }
                }
                break;


            case R.id.modeClick4:
                if (!PermissionUtils.isGranted(App.mPermission)) {
                    requestPermission();
                } else {

                    path = "public/ppt/zhongguo/中国风格16.pptx";
                    if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                        createPPT("中国风格.pptx");
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Opens the document held in path. The file name is passed to WebActivity along with the URL
     * the server returns.
     */
    private void createPPT(String fileName) {


        loadDialog.show();

        //标记为已试用
        SPUtil.save(mContext, "tryout", "tryout_key", "1");

        // The tryout flag above is saved before the request is sent, so it stays set even if the
        // request fails. A new OkHttpClient is created on every call.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("ossFileUrl", path)
                .add("_w_userid", MathUtils.getBlueId(mContext))
                .build();

        final Request request = new Request.Builder()
                .post(formBody)
                .url(Api.WPS_HOST + "/wps/v1/3rd/file/getUrl")
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this off the main thread, so the toast is posted to the main
                // looper.
                LogUtils.e("请求失败....+ e===" + e.getMessage());
                loadDialog.dismiss();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(mContext, "请求失败，请稍候再试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole response body is read as one string and parsed with Gson. Its
                // redirect_url is the page WebActivity loads.
                BodyBean bodyBean = new Gson().fromJson(response.body().string(), BodyBean.class);


                loadDialog.dismiss();

                WebActivity.Companion.startActivity(mContext, bodyBean.getRedirect_url(), fileName);
            }
        });
    }


    /**
     * Asks for App.mPermission only when it is missing. A grant does nothing further, so the user
     * repeats the tap; a denial shows a toast.
     */
    private void requestPermission() {
        if (!PermissionUtils.isGranted(App.mPermission)) {
            PermissionUtils.permission(App.mPermission).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {

                    ToastUtil.showShort(mContext, "您没有给予必要权限,部分功能无法使用");
                }
            }).request();
        }
    }


    /**
     * 跳转详情
     *
     * @param cateId
     */
    private void skipAct(String cateId, String type) {


        // getVipData only starts a request and returns, so VideoActivity may open before its
        // result is saved.
        if ("1".equals(SPUtil.getString(mContext, "command", "command_key"))) {
            getVipData();
        }


        if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
            VideoActivity.startActivity(mContext, cateId, type);
        }
    }


    /**
     * Skips the request once pay_status is "1". Otherwise it queries getAllVip with the stored
     * phone when a token exists, or the device id when none does, and saves "1" for non-empty
     * returned data and "0" otherwise.
     */
    public void getVipData() {
        if ("1".equals(SPUtil.getString(mContext, "pay_status", "pay_status_key"))) {
            return;
        }


        String phone;

        if (TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
            phone = MathUtils.getBlueId(mContext);
        } else {
            phone = SPUtil.getString(mContext, "phone", "phone_key");
        }

        Api api = new Api(mContext);

        api.setRedirect(false);

        api.getAllVip(phone, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack result) {

                if (!TextUtils.isEmpty(result.getData())) {
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                } else {
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "0");
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any RESULT_OK is handled whatever the request code; a cancelled or failed pick shows a
        // toast asking the user to choose a file.
        if (resultCode == Activity.RESULT_OK) {

            if (data.getData() != null) {
                try {


                    final Uri uri = data.getData();

                    // The File is used only for its name, which the document provider's display
                    // name replaces when it has one, since a content uri need not end in the file
                    // name. The content is read through the ContentResolver.
                    String name = uri.getPath();
                    Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(0);
                        }
                        cursor.close();
                    }
                    final File file = new File(name);


                    // The name must end in .ppt or .pptx, in either case.
                    if (file.getName().toLowerCase().endsWith(".ppt") || file.getName().toLowerCase().endsWith(".pptx")) {
                        // The file is read and uploaded off the main thread. toByteArray loads the
                        // whole file into memory before upLoading receives it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {


                                ContentResolver resolver = mContext.getContentResolver();
                                Runnable uploadFailed = new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort(mContext, "上传失败，请稍候再试");
                                    }
                                };

                                // The stream is closed when this block ends, after toByteArray has
                                // read it to the end.
                                try (InputStream inputStream = resolver.openInputStream(uri)) {

                                    // For example, picking "deck.pptx" uploads to "user/<device
                                    // id>/deck.pptx", the folder DocumentFragment lists. A later
                                    // pick with the same name produces the same key.
                                    final String path = "user/" + MathUtils.getBlueId(mContext) + "/" + file.getName();
                                    boolean uploaded = App.ossClouds.upLoading(path, toByteArray(inputStream));
                                    // Once the user has left the screen there is no activity to
                                    // open the upload from.
                                    if (uploaded) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The local path shadows the field, hence
                                                // HomeFragment.this. The field is written on the
                                                // main thread just before createPPT reads it.
                                                HomeFragment.this.path = path;
                                                createPPT(file.getName());
                                            }
                                        });
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(uploadFailed);
                                    }


                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Read and upload errors both end in the same retry toast on
                                    // the main thread.
                                    new Handler(Looper.getMainLooper()).post(uploadFailed);
                                }


                            }
                        }).start();
                    } else {
                        ToastUtil.showShort(mContext, "请选择PPT文件");
                    }


                } catch (Exception e) {

                }
            }
        } else {
            ToastUtil.showShort(mContext, "请选择文件");
        }
    }


    /**
     * Copies the stream to its end in 4 KB chunks and returns every byte. An empty stream gives a
     * zero-length array. It does not close the stream; the caller's try-with-resources does that.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }


    @Override
    public int getLayoutId() {
        // Layout for this screen. It must contain every id bound or listed in onViewClicked above.
        return R.layout.frg_home_layout;
    }


}
