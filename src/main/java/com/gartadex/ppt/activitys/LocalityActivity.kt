/*
 * Shows a list of file paths from a background scan of external storage and sends a tapped file to
 * the web viewer. The scan fills the shared localArray, which the adapter shows. A tap reads the
 * file's bytes, uploads them under a per-user path, then posts that path to the WPS host. The
 * reply's redirect_url is opened in WebActivity. One loading dialog is shown at the start and on
 * each tap, and is closed on every outcome. initView must run before initClick, because initClick
 * uses the adapter that initView creates.
 */
package com.gartadex.ppt.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.ppt.App
import com.gartadex.ppt.R
import com.gartadex.ppt.beans.BodyBean
import com.gartadex.ppt.net.Api
import com.gartadex.ppt.utils.FileUtils
import com.gartadex.ppt.utils.MathUtils
import com.gartadex.ppt.utils.RecyUtils
import com.gartadex.ppt.utils.baserecycler.RecyclerAdapter
import com.gartadex.ppt.utils.baserecycler.RecyclerViewHolder
import com.gartadex.ppt.utils.dialog.PopUpDialog

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.act_locality_layout.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Lists the files returned by FileUtils.getAllFiles for the external storage root. A tapped file
 * is uploaded and opened in the online office.
 */
class LocalityActivity : BaseActivity() {

    companion object{

        /**
         * Starts this screen from any Context with an intent that carries no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context,LocalityActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in initView, so reading it before initView runs throws.
     */
    lateinit var localAdapter: RecyclerAdapter<String>
    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    var localArray: ArrayList<String> = ArrayList()
    /**
     * Created in initView, and the later !! calls depend on that.
     */
    var loadDialog: Dialog? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initClick()
        initData()
    }

    private fun initView() {
        // Shown before the first scan, and closed when initData posts its result.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog?.show()
        localAdapter = object : RecyclerAdapter<String>(localArray) {
            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                // The shared adapter_collect layout has an edit control that this list does not
                // use, so it is hidden.
                holder.findViewById<LinearLayout>(R.id.edit_click).visibility = View.GONE
                holder.setText(R.id.item_name, item)
            }

            override fun getLayoutIdType(viewType: Int): Int = R.layout.adapter_collect

        }
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext)
        recyclerView.adapter = localAdapter
    }

    private fun initClick() {
        backClick.setOnClickListener { finish() }
        // The refresh indicator stops at once, while the new scan is still running in the
        // background.
        refresh.setOnRefreshListener {
            initData()
            it.finishRefresh()
        }
        localAdapter.setOnItemClickListener { view, position ->
            loadDialog!!.show()
            // For example, with an id of abc and a file report.pptx, the upload path becomes
            // user/abc/report.pptx.
            val userPath = "user/" + MathUtils.getBlueId(mContext)
            Thread(Runnable {
                val file = File(localArray[position])
                val ossPath = userPath + "/" + file.name
                // The whole file is read into memory and uploaded on this worker thread. On
                // success openPPT runs on the UI thread; otherwise the dialog closes and a short
                // upload-failed toast appears.
                if (App.ossClouds.upLoading(ossPath, file.readBytes())) {
                    runOnUiThread {
                        openPPT(ossPath, file.name)
                    }
                } else {
                    runOnUiThread {
                        loadDialog!!.dismiss()
                        ToastUtil.showShort(mContext, "上传失败，请稍候再试")
                    }
                }
            }).start()

        }
    }

    private fun initData() {
        // The list is cleared when a scan's result arrives, so each scan replaces the old entries
        // instead of adding to them.
        Thread(Runnable {
            val allFiles = FileUtils.getAllFiles(Environment.getExternalStorageDirectory().toString())
            runOnUiThread {
                loadDialog!!.dismiss()
                // When the scan finds no files, the no-data view is shown and localArray is left
                // unchanged.
                if (allFiles.size >= 1) {
                    not_data_ll.visibility = View.GONE
                    refresh.visibility = View.VISIBLE
                    localArray.clear()
                    localArray.addAll(allFiles)
                    localAdapter.notifyDataSetChanged()
                } else {
                    not_data_ll.visibility = View.VISIBLE
                    refresh.visibility = View.GONE
                }
            }
        }).start()
    }

    /*
   * 获取文件访问信息
   *
   */
    private fun openPPT(ossPath: String, titleName: String) {
        val okHttpClient = OkHttpClient()
        // Sends the uploaded object path and the same user id as form fields.
        val formBody = FormBody.Builder().add("ossFileUrl", ossPath).add("_w_userid", MathUtils.getBlueId(this)).build()
        val request = Request.Builder().post(formBody).url(Api.WPS_HOST + "/wps/v1/3rd/file/getUrl").build()
        val newCall = okHttpClient.newCall(request)
        // OkHttp calls these callbacks on its own thread, so onFailure switches to the UI thread
        // before it touches the dialog or shows a toast.
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                runOnUiThread {
                    loadDialog!!.cancel()
                    ToastUtil.showShort(mContext, "请求失败，请稍候再试")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read as text and parsed as BodyBean JSON, and its redirect_url is
                // opened with the file name as the title.
                val content = response.body()!!.string()
                val returnBean: BodyBean = Gson().fromJson(content, BodyBean::class.java)
                val returnUrl = returnBean.redirect_url
                loadDialog!!.cancel()
                WebActivity.startActivity(mContext, returnUrl, titleName)
            }
        })
    }

    /**
     * This screen makes its own OkHttp request instead of supplying an Api.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_locality_layout
    }

}
