/*
 * Shows the options of a Role, MyBody or LikeBody step as a grid and reports taps to the host. The
 * parent's onViewCreated fills optionInfoList first. This fragment then builds a grid with
 * spanCount columns and hands the list to an inner adapter. The adapter holds the selection: one
 * checkedIndex for Role and MyBody, or a set of positions for LikeBody. On each tap it redraws the
 * touched rows and calls selectListener.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.FragmentUserInfoInitOptionBinding
import com.ralbenex.corgi.databinding.ItemUserInfoInitOptionBinding
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

class UserInfoInitOptionFragment :
    UserInfoInitFragment<FragmentUserInfoInitOptionBinding> {
    constructor() : super()
    constructor(
        position: Int,
        infoType: UserInfoInitFragment.InfoType,
        selectListener: UserInfoInitFragment.OnSelectListener
    ) : super(position, infoType, selectListener)

    /**
     * Created anew in each onViewCreated, so a rebuilt view gets a fresh adapter with nothing
     * selected.
     */
    private lateinit var listAdapter: UserInfoInitOptionAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, because it clears and refills optionInfoList, which setDataList below
        // hands to the adapter.
        super.onViewCreated(view, savedInstanceState)

        val listView = binding.listView
        listAdapter = UserInfoInitOptionAdapter()
        binding.listView.layoutManager = GridLayoutManager(requireContext(), spanCount)
        // The spacing is 20dp turned into pixels with the system display metrics. At density 3.0
        // that is 60 px.
        binding.listView.addItemDecoration(
            GridItemDecoration(
                spanCount,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                true
            )
        )

        listView.adapter = listAdapter
        listAdapter.setDataList(optionInfoList)
    }


    /**
     * 选项列表适配器
     */
    inner class UserInfoInitOptionAdapter : RecycleViewAdapter<ItemUserInfoInitOptionBinding, OptionInfo>() {

        /**
         * Selected row for the single-choice types; -1 means nothing is chosen yet.
         */
        private var checkedIndex = -1
        /**
         * Selected rows for LikeBody. mutableSetOf gives a linked set, so iteration follows the
         * order in which rows were picked.
         */
        private val checkedItems: MutableSet<Int> = mutableSetOf()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ItemUserInfoInitOptionBinding> {
            return ViewHolder(
                ItemUserInfoInitOptionBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemUserInfoInitOptionBinding>,
            position: Int,
            binding: ItemUserInfoInitOptionBinding,
            bean: OptionInfo
        ) {
            holder.binding.textOption.text = bean.optionText
            // Only Role rows show an icon. Other types leave optionIcon at -1 and hide the view
            // instead.
            holder.binding.iconOption.visibility =
                if (infoType == InfoType.Role) View.VISIBLE else View.GONE
            // Sets text size and padding by type. Role gets 12sp with 10dp sides and 5dp top and
            // bottom; the others get 16sp with 10dp on every side.
            when (infoType) {
                InfoType.Role -> {
                    holder.binding.iconOption.setImageResource(bean.optionIcon)
                    holder.binding.textOption.textSize = 12f
                    holder.binding.textOption.setPadding(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5f,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                }
                else -> {
                    holder.binding.textOption.textSize = 16f
                    holder.binding.textOption.setPadding(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    )

                    if (position == checkedIndex) {
                        holder.binding.textOption.setBackgroundResource(R.drawable.shape_c30_gradient_ffb436_ffa769)
                        holder.binding.textOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }else {
                        holder.binding.textOption.setBackgroundResource(R.drawable.shape_c30_sof2)
                        holder.binding.textOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_ccc))
                    }
                }
            }

            // This block runs after the one above, so its colours are the ones the row ends with.
            // LikeBody rows follow checkedItems, and every other type follows checkedIndex.
            when (infoType) {
                InfoType.LikeBody -> {
                    if (checkedItems.contains(position)) {
                        holder.binding.textOption.setBackgroundResource(R.drawable.shape_c30_gradient_ffb436_ffa769)
                        holder.binding.textOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }else {
                        holder.binding.textOption.setBackgroundResource(R.drawable.shape_c30_sof2)
                        holder.binding.textOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_ccc))
                    }
                }
                else -> {
                    if (position == checkedIndex) {
                        holder.binding.textOption.setBackgroundResource(R.drawable.shape_c30_gradient_ffb436_ffa769)
                        holder.binding.textOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }else {
                        holder.binding.textOption.setBackgroundResource(R.drawable.shape_c30_sof2)
                        holder.binding.textOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_ccc))
                    }
                }
            }

            // position is the value captured at bind time. notifyItemChanged rebinds the row,
            // which replaces this listener with a fresh one after each change.
            holder.binding.root.setOnClickListener {
                when (infoType) {
                    InfoType.LikeBody -> {
                        // A LikeBody tap toggles the row, so a second tap clears it.
                        if (checkedItems.contains(position)) {
                            checkedItems.remove(position)
                            notifyItemChanged(position)
                        } else {
                            checkedItems.add(position)
                            notifyItemChanged(position)
                        }

                        // Each tap reports the whole selection as a new OptionInfo whose
                        // likeBodyArray lists the texts of all checked rows in the order they were
                        // picked. For example, picking rows 2 then 0 sends the text of row 2, then
                        // the text of row 0. Clearing every row sends an empty list.
                        val info = OptionInfo()
                        checkedItems.forEach {
                            info.likeBodyArray.add(dataList[it].optionText)
                        }
                        // The reported position is the fragment's step position from its
                        // arguments, not the row index. selectListener must be set by now, or the
                        // lateinit access throws.
                        selectListener.onSelected(this@UserInfoInitOptionFragment.position, info)
                    }
                    else -> {
                        // The listener fires even when the tapped row is already selected; only a
                        // change of row triggers a redraw. For example, with checkedIndex at 1,
                        // tapping row 4 reports row 4's entry, then rebinds rows 1 and 4 so the
                        // highlight moves from 1 to 4.
                        selectListener.onSelected(this@UserInfoInitOptionFragment.position, bean)
                        if (checkedIndex != position) {
                            // The old index is kept before it is overwritten, so that row can be
                            // redrawn without the highlight.
                            val lastIndex = checkedIndex
                            checkedIndex = position
                            notifyItemChanged(lastIndex)
                            notifyItemChanged(checkedIndex)
                        }
                    }
                }
            }
        }

    }
}
