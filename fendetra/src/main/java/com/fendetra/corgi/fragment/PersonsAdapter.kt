/*
 * Turns a fixed list of accounts into RecyclerView rows. onCreateViewHolder inflates each row,
 * PersonViewHolder looks up its two views once, and onBindViewHolder fills them for one position.
 * The list is held by reference, so changes show only after the owner notifies the adapter.
 */
package com.fendetra.corgi.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean

/**
 * The users of one map area, as rows of avatar and nickname; a row opens that user's profile.
 */
class PersonsAdapter(private val users: List<AccountBean>) : RecyclerView.Adapter<PersonsAdapter.PersonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        return PersonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_person, parent, false))
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        val user = users[position]
        // Loading through itemView ties the request to that view, so rebinding a recycled row
        // replaces its earlier image load.
        Glide.with(holder.itemView).load(user.avatar).placeholder(R.mipmap.icon_default).centerCrop().into(holder.ivAvatar)
        holder.tvName.text = user.nickname
        // The listener is set again on every bind, so a recycled row opens the user it was bound
        // to last.
        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/user/detail").withString("userId", user.userId).navigation()
        }
    }

    class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_person_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_person_name)
    }
}
