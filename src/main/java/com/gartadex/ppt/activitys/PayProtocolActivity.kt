/*
 * Shows the pay protocol layout, and its back button finishes the activity.
 */
package com.gartadex.ppt.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gartadex.ppt.R
import com.gartadex.ppt.net.Api

import kotlinx.android.synthetic.main.act_pay_protocol_layout.*

class PayProtocolActivity : BaseActivity() {

    companion object{

        fun startActivity(context: Context) {
            val intent = Intent(context,PayProtocolActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        backClick.setOnClickListener { finish() }
    }

    // Gives BaseActivity the top constraint layout as this screen's title view.
    override fun getTitleView(): View? {
        return topConstraintLayout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout
    }
}
