/*
 * Shows and edits the signed-in user's interests and profile tags. onCreate reads the cached
 * AccountBean, joins interest names per category into five comma-separated strings, and shows them
 * in rows. Tapping a row opens InterestListActivity with a request code from 1001 to 1005, and
 * onActivityResult writes the returned string back. Tags come from a resource array merged with
 * the user's own tags, with a trailing "+" cell, and appear in a three-column grid. checkList
 * holds the selected tags, at most five, and every change goes through setUserTag, which saves the
 * list locally and sends it to the server.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_interest.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class MyInterestActivity : BaseActivity() {
    /**
     * Comma-joined interest names per category. They start empty so a row keeps its layout text
     * until something is chosen, and each one is sent as "content" when its picker opens.
     */
    private var mFood = ""
    private var mMovie = ""
    private var mMusic = ""
    private var mSport = ""
    private var mTravel = ""

    lateinit var mAdapter: ItemAdapter
    /**
     * Grid source: the resource tags, then the user's extra tags, with "+" kept as the last
     * element, because the adapter treats the last position as the add button.
     */
    lateinit var mTagList: MutableList<String>
    lateinit var mUser: AccountBean
    /**
     * Selected tags, saved as the user's tags. The adapter styles a cell as selected by exact
     * string match against this list.
     */
    var checkList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interest)
        (title_bar as TitleBar).setLeftClickListener {
            finish()
        }

        mUser = mApplication.getUserInfo()
        val interestArr = mUser.interests
        val arrayList = interestArr?.toMutableList()
        // Each category pass keeps only interests whose category equals one label and appends
        // "name," per match, so names A and B give "A,B,". A null interests list leaves the string
        // empty.
        arrayList?.filter { it.category == "食物" }?.let {
            if (it.isNotEmpty()) {
                it.forEach { b ->
                    mFood += b.name+","
                }
            }
        }
        // Drops the trailing comma ("A,B," becomes "A,B") and highlights the row. With no matches,
        // the layout's default text and color stay.
        if (mFood.isNotEmpty() && mFood.length > 0) {
            mFood = mFood.substring(0, mFood.length - 1)
            tv_food.setText(mFood)
            tv_food.textColor = resources.getColor(R.color.colorPrimary)
        }
        arrayList?.filter { it.category == "电影" }?.let {
            if (it.isNotEmpty()) {
                it.forEach { b ->
                    mMovie += b.name+","
                }
            }
        }
        if (mMovie.isNotEmpty() && mMovie.length > 0) {
            mMovie = mMovie.substring(0, mMovie.length - 1)
            tv_movie.setText(mMovie)
            tv_movie.textColor = resources.getColor(R.color.colorPrimary)
        }
        arrayList?.filter { it.category == "音乐" }?.let {
            if (it.isNotEmpty()) {
                it.forEach { b ->
                    mMusic += b.name+","
                }
            }
        }
        if (mMusic.isNotEmpty() && mMusic.length > 0) {
            mMusic = mMusic.substring(0, mMusic.length - 1)
            tv_music.setText(mMusic)
            tv_music.textColor = resources.getColor(R.color.colorPrimary)
        }
        arrayList?.filter { it.category == "运动" }?.let {
            if (it.isNotEmpty()) {
                it.forEach { b ->
                    mSport += b.name+","
                }
            }
        }
        if (mSport.isNotEmpty() && mSport.length > 0) {
            mSport = mSport.substring(0, mSport.length - 1)
            tv_sport.setText(mSport)
            tv_sport.textColor = resources.getColor(R.color.colorPrimary)
        }
        arrayList?.filter { it.category == "旅行" }?.let {
            if (it.isNotEmpty()) {
                it.forEach { b ->
                    mTravel += b.name+","
                }
            }
        }
        if (mTravel.isNotEmpty() && mTravel.length > 0) {
            mTravel = mTravel.substring(0, mTravel.length - 1)
            tv_travel.setText(mTravel)
            tv_travel.textColor = resources.getColor(R.color.colorPrimary)
        }

        // The request codes 1001–1005 tell onActivityResult which row a result belongs to. The
        // current string is passed so the list screen receives the present choice.
        rl_food.onClick {
            startActivityForResult(intentFor<InterestListActivity>("type" to "food","content" to mFood), 1001)
        }
        rl_movie.onClick {
            startActivityForResult(intentFor<InterestListActivity>("type" to "movie","content" to mMovie), 1002)
        }
        rl_music.onClick {
            startActivityForResult(intentFor<InterestListActivity>("type" to "music","content" to mMusic), 1003)
        }
        rl_travel.onClick {
            startActivityForResult(intentFor<InterestListActivity>("type" to "travel","content" to mTravel), 1004)
        }
        rl_sport.onClick {
            startActivityForResult(intentFor<InterestListActivity>("type" to "sport","content" to mSport), 1005)
        }

        var tagArr = resources.getStringArray(R.array.tags)
        var tags = mUser.tags
        mTagList = tagArr.toMutableList()
        // Every saved tag starts selected. A saved tag missing from the resource array (compared
        // after trimming) is appended as an extra cell, and the contains check keeps it from being
        // added twice.
        if (null != tags) {
            checkList.addAll(tags)
            tags.forEach {
                if (!mTagList.contains(it.trim()))
                    mTagList.add(it.trim())
            }
        }
        // trailing "+" item opens the add-tag screen
        mTagList.add("+")
        // Three columns to match the cell width set in onBindViewHolder, which is a third of the
        // screen width less dp_60.
        tg_flow.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = ItemAdapter()
        tg_flow.adapter = mAdapter
    }

    /**
     * Confirm dialog. The positive button starts CharacterTestActivity with type 2, and both
     * buttons dismiss the dialog.
     */
    fun showCharacterTestDialog() {
        val builder: CustomDialog.Builder = CustomDialog.Builder(mContext)
        builder.setMessage("重新测试可能会改变你与其他男神的匹配分值哦，每位用户每半年可重新测试一次。")
        builder.setPositiveButton("重新测试") {
            dialog, _ ->
            startActivity(intentFor<CharacterTestActivity>("type" to 2))
            dialog?.dismiss()
        }
        builder.setTitle("十六型画像测试")
        builder.setNegativeButton("算了") { dialog, _ ->
            dialog?.dismiss()
        }

        val dialog: CustomDialog = builder.create()
        dialog.show()
    }

    //ActivityResult回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, are ignored, so the row keeps its previous
        // value.
        if (resultCode == Activity.RESULT_OK && null != data) {
            when (requestCode) {
                1001 -> {
                    // The returned content replaces the whole string. An empty result clears the
                    // text but leaves the color as it was.
                    mFood = data.getStringExtra("content")
                    tv_food.setText(mFood)
                    if (mFood.length > 0) {
                        tv_food.textColor = resources.getColor(R.color.colorPrimary)
                    }
                }
                1002 -> {
                    mMovie = data.getStringExtra("content")
                    tv_movie.setText(mMovie)
                    if (mMovie.length > 0) {
                        tv_movie.textColor = resources.getColor(R.color.colorPrimary)
                    }
                }
                1003 -> {
                    mMusic = data.getStringExtra("content")
                    tv_music.setText(mMusic)
                    if (mMusic.length > 0) {
                        tv_music.textColor = resources.getColor(R.color.colorPrimary)
                    }
                }
                1004 -> {
                    mTravel = data.getStringExtra("content")
                    tv_travel.setText(mTravel)
                    if (mTravel.length > 0) {
                        tv_travel.textColor = resources.getColor(R.color.colorPrimary)
                    }
                }
                1005 -> {
                    mSport = data.getStringExtra("content")
                    tv_sport.setText(mSport)
                    if (mSport.length > 0) {
                        tv_sport.textColor = resources.getColor(R.color.colorPrimary)
                    }
                }
                1006 -> {
                    // A tag that is not yet a cell is inserted before "+": "+" is removed, the tag
                    // is appended and selected, then "+" is re-added so it stays last. An existing
                    // cell is only selected. The five-tag limit is checked before AddTagActivity
                    // is launched.
                    var key = data.getStringExtra("key")
                    if (!mTagList.contains(key.trim())) {
                        mTagList.removeAt(mTagList.size -1)
                        mTagList.add(data.getStringExtra("key"))
                        checkList.add(data.getStringExtra("key"))
                        mTagList.add("+")
                    }else if (!checkList.contains(key.trim())) {
                        checkList.add(key.trim())
                    }
                    // Both branches persist the list and redraw the grid, even when the tag was
                    // already selected.
                    setUserTag()
                    mAdapter.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Writes checkList into the cached user and saves it, then sends the same list to the server
     * under the stored user ID. The success callback only defers to the base class.
     */
    private fun setUserTag() {
        mUser.tags = checkList
        mApplication.saveUserInfo(mUser)
        HttpHelper.getInstance().updateTag(mApplication.getUserInfo().userId, checkList, object: MyBaseHttpRequestCallback<SimpleResponse>(){
            override fun onSuccess(t: SimpleResponse?) {
                super.onSuccess(t)
            }
        })
    }

    inner class ItemAdapter: RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tv, parent, false))
        }

        override fun getItemCount(): Int {
            return mTagList.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.tv.setText(mTagList[position])
            // Example: a 1080 px screen with dp_60 at 180 px gives (1080 − 180) / 3 = 300 px per
            // cell.
            holder.tv.width = ((DensityUtil.getScreenWidth(mContext) - resources.getDimension(R.dimen.dp_60))/3).toInt()
            holder.tv.height = resources.getDimension(R.dimen.dp_26).toInt()
            if (checkList.contains(mTagList[position])) {
                holder.tv.textColor = resources.getColor(R.color.white)
                holder.tv.background = resources.getDrawable(R.drawable.btn_choose)
            } else {
                holder.tv.textColor = resources.getColor(R.color.black_33)
                holder.tv.background = resources.getDrawable(R.drawable.bg_choose_grey)
            }
            // The last cell is "+". Its grey text overrides the selection styling above.
            if (position == mTagList.size-1) {
                holder.tv.textColor = resources.getColor(R.color.grey_cc)
            }
            holder.tv.setOnClickListener {
                // Tapping "+" opens AddTagActivity unless five tags are already selected; in that
                // case a toast is shown and nothing opens.
                if (position == mTagList.size-1) {
                    if (checkList.size >= 5) {
                        ToastUtil.showToast(mContext, "最多选择5项")
                        return@setOnClickListener
                    }
                    startActivityForResult(intentFor<AddTagActivity>(), 1006)
                } else {
                    // Tapping a tag toggles it. Deselecting always works, while selecting a sixth
                    // tag is silently ignored.
                    if (checkList.contains(mTagList[position])) {
                        checkList.remove(mTagList[position])
                    } else {
                        if (checkList.size >= 5) {
                            return@setOnClickListener
                        }
                        checkList.add(mTagList[position])
                    }
                    // Each toggle saves and uploads at once, then rebinds all cells so colors and
                    // click positions match the current lists.
                    setUserTag()
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The root view of the item layout must itself be a TextView, or this cast throws.
         */
        var tv: TextView = itemView as TextView
    }
}
