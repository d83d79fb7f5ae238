/*
 * Shows impressions others left about a user and lets the current user add one. onCreate sets up
 * the list and its long-press report menu, then runs one request that calls canEvaluate and then
 * getUserEvaluation. The returned tags fill the list. Submitting sends an evaluation, posts a
 * tracking event and closes the screen. Other screens open it through the companion start, which
 * passes the userId extra.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralbenex.corgi.databinding.ActivityEvaluateFriendBinding
import com.ralbenex.corgi.databinding.ItemEvaluateBinding
import com.ralbenex.corgi.http.entity.ReqEvaluation
import com.ralbenex.corgi.http.entity.ResEvaluateResult.Tag
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.util.eventbus.Event
import com.ralbenex.libs.util.eventbus.EventBus
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class EvaluateFriendActivity : BasicBindingActivity<ActivityEvaluateFriendBinding>() {

    /**
     * Read once, on first access; a missing or non-String extra becomes an empty string, which is
     * still sent to every request below.
     */
    private val userId: String by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("userId") as? String ?: "" }

    inner class EvaluateAdapter : RecycleViewAdapter<ItemEvaluateBinding, Tag>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemEvaluateBinding> {
            return ViewHolder(ItemEvaluateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder<ItemEvaluateBinding>, position: Int, binding: ItemEvaluateBinding, bean: Tag) {
            binding.itemEvaluation.init(bean)

            binding.itemEvaluation.setLayoutOptions(avatarSize = 36f)
            binding.root.setOnLongClickListener {
                // Returns false when no listener is set, so the long press is not consumed;
                // position is the one captured at bind time.
                itemLongClickListener?.onItemLongClick(position, bean) ?: false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("好友印象")

        val adapter = EvaluateAdapter()
        binding.listEvaluate.apply {
            layoutManager = LinearLayoutManager(this@EvaluateFriendActivity)
            // Converts 10dp to pixels with system display metrics for the second spacing argument;
            // at density 3.0 this yields 30.
            addItemDecoration(LinearItemDecoration(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(), 0, 0))
            this.adapter = adapter
        }

        adapter.itemLongClickListener = object : RecycleViewAdapter.OnItemLongClickListener<Tag> {
            override fun onItemLongClick(position: Int, bean: Tag): Boolean {
                // The menu has a single item, so index 0 is the report action; the dialog is
                // dismissed for any choice.
                selector(items = listOf("举报")) { dialogInterface, i ->
                    if (i == 0) ReportActivity.start(bean.userId, bean.tag, ReportType.FriendEvaluation)
                    dialogInterface.dismiss()
                }
                // Returning true consumes the long press after the menu is shown.
                return true
            }
        }

        requestHttp({
            canEvaluate(userId)
            getUserEvaluation(userId, 6).apply {
                data?.run {
                    // The title is hidden when the tag list comes back empty.
                    binding.listEvaluateTitle.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
                    adapter.setDataList(tags as MutableList<Tag>)
                }
            }
        }, onStart = {
            showLoadingView()
        }, onFailure = { _, msg ->
            this.toast(msg)
        }, onFinish = {
            showContentView()
        })

        binding.submitEvaluate.setOnClickListener {
            // Only null or empty input is ignored; whitespace-only text is still submitted.
            if (binding.inputEvaluate.text.isNullOrEmpty()) return@setOnClickListener
            requestHttpByFlow({
                // The checkbox picks "anonymous" or "created" as the second argument, and the last
                // argument is always "friend".
                addEvaluation(ReqEvaluation(userId, if (binding.checkAnonymous.isChecked) "anonymous" else "created", binding.inputEvaluate.text.toString(), "friend"))
            }, {
                showLoadingView()
            }, {
                // Runs only on success, so a failed submit shows the message and keeps the screen
                // open for another try.
                EventBus.post(Event.TrackUserEvaluateSubmit)
                finish()
            }, { _, msg ->
                this@EvaluateFriendActivity.toast(msg)
            }, {
                showContentView()
            })
        }

        // Posted on every onCreate, so recreating the activity posts it again.
        EventBus.post(Event.TrackUserEvaluateStarted)
    }

    companion object {
        /**
         * Uses topActivity both as the Intent context and to launch.
         */
        fun start(userId: String) {
            val intent = Intent(topActivity, EvaluateFriendActivity::class.java).putExtras(bundleOf("userId" to userId))
            topActivity.startActivity(intent)
        }
    }
}
