/*
 * Shows a bottom-sheet filter dialog whose chip grids and range bars edit the match filters held
 * in FilterRepo, and writes them back when the user confirms. A nested Builder carries the host
 * activity, the precise-section flag and a confirm callback; build() styles the dialog and hands
 * itself over, and show() depends on that builder. Once the view exists, listeners are attached
 * first and the saved FilterRepo values are then pushed into the adapters and bars, which fires
 * those listeners and fills the dialog's fields and labels. Confirm copies those fields into
 * FilterRepo and calls the callback. Selections in the precise section stick only for VIP users.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogFilterBinding
import com.ralbenex.corgi.databinding.ItemFilterOptionBinding
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.widget.RangeBarView
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

class FilterDialog : BasicBindingDialogFragment<DialogFilterBinding>() {

    /**
     * Collects the dialog's options. show() uses activity to find the fragment manager, so the
     * dialog must be shown through the instance that build() returned.
     */
    class Builder(
        val activity: FragmentActivity,
    ) {
        private var changedListener: ((FilterDialog) -> Unit)? = null
        /**
         * When false, the income, education, industry and xp sections are hidden and are never
         * saved.
         */
        private var showPrecise: Boolean = false
        fun getShowPrecise(): Boolean = showPrecise
        fun getChangedListener(): ((FilterDialog) -> Unit)? = changedListener
        fun setShowPrecise(isShow: Boolean): Builder {
            this.showPrecise = isShow
            return this
        }

        fun setChangedListener(setChangedListener: (FilterDialog) -> Unit): Builder {
            this.changedListener = setChangedListener
            return this
        }

        /**
         * The dialog is anchored to the bottom at full width and 80% of the height, with 20 dp top
         * corners converted to pixels using the system display metrics. Back press and outside
         * touch both cancel it.
         */
        fun build(): FilterDialog {
            val dialog = FilterDialog()
            dialog
                .setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.white)
                )
                .setWidthRatio(1.0f)
                .setHeightRatio(0.8f)
                .setLeftTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setAnimations(android.R.style.Animation_InputMethod)
            // The dialog keeps this builder by reference only; it is not put into the fragment's
            // arguments or saved state.
            dialog.builder = this
            return dialog
        }
    }

    /**
     * Set only by Builder.build(). A fragment the framework rebuilds through the no-argument
     * constructor has this uninitialized, which onCreate and onViewCreated both check.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a builder there is no callback, flag or activity, so the dialog closes itself at
        // once.
        if (!::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before any listener is set, so an instance that is already dismissing never
        // reads builder.
        if (!::builder.isInitialized) {
            return
        }
        // This handler saves and notifies but does not call dismiss itself.
        binding.btnConfirm.setOnClickListener {
            saveFilterValue()
            builder.getChangedListener()?.invoke(this)
            context?.track(TrackEvent.UserActionFilter)
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        // Order matters here: initFilter registers its listeners before restoring state, and
        // initPreciseFilter reads the builder's flag.
        initFilter()
        initPreciseFilter()
    }

    /**
     * One adapter per chip grid. Each keeps its own checked set and reports it through its
     * listener.
     */
    private val roleAdapter = FilterOptionAdapter()
    private val bodyAdapter = FilterOptionAdapter()
    private val statusAdapter = FilterOptionAdapter()
    private val incomeAdapter = FilterOptionAdapter()
    private val educationAdapter = FilterOptionAdapter()
    private val industryAdapter = FilterOptionAdapter()
    private val xpAdapter = FilterOptionAdapter()

    /**
     * Filled from the adapters' listeners, which pass the adapter's own checked set. Each field
     * therefore points at that live set, and later accepted clicks show up in it.
     */
    private var roleList: Set<String> = emptySet()
    private var figureList: Set<String> = emptySet()
    private var statusList: Set<String> = emptySet()

    /**
     * Precise selections. They stay empty unless the user is VIP, because for everyone else the
     * state is not restored and every click is rejected.
     */
    private var incomeList: Set<String> = emptySet()
    private var educationList: Set<String> = emptySet()
    private var industryList: Set<String> = emptySet()
    private var xpList: Set<String> = emptySet()

    /**
     * Read from FilterRepo when the fragment is constructed, which happens inside build(). Only
     * the range bars change them afterwards.
     */
    private var ageStart: Int = FilterRepo.filterAgeStartByInt
    private var ageEnd: Int = FilterRepo.filterAgeEndByInt
    private var distanceStart: Int = FilterRepo.filterDistanceStartByInt
    private var distanceEnd: Int = FilterRepo.filterDistanceEndByInt

    /**
     * Sets up the basic section. Role and body get three-column grids, status gets two columns,
     * all with 10 dp spacing. The range bars come next, and saved state is restored last.
     */
    private fun initFilter() {
        binding.roleList.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.bodyList.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.statusList.addItemDecoration(
            GridItemDecoration(
                2,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.roleList.adapter = roleAdapter
        binding.bodyList.adapter = bodyAdapter
        binding.statusList.adapter = statusAdapter
        // Accepting listener: returning true keeps every click and rewrites the summary as a
        // comma-joined list. For example, choosing options A and B shows "A,B".
        roleAdapter.changedListener { roleList ->
            this@FilterDialog.roleList = roleList
            binding.roleChecked.text = roleList.joinToString(",")
            true
        }
        bodyAdapter.changedListener { figureList ->
            this@FilterDialog.figureList = figureList
            binding.bodyChecked.text = figureList.joinToString(",")
            true
        }
        statusAdapter.changedListener { statusList ->
            this@FilterDialog.statusList = statusList
            binding.statusChecked.text = statusList.joinToString(",")
            true
        }

        roleAdapter.setDataList(resources.getStringArray(R.array.user_role).toMutableList())
        bodyAdapter.setDataList(resources.getStringArray(R.array.user_body).toMutableList())
        statusAdapter.setDataList(mutableListOf(
            getString(R.string.match_state_release),
            getString(R.string.match_state_love),
            getString(R.string.match_state_dating),
            getString(R.string.match_state_chat),
        ))

        // Age range bar indexes start at 18 years
        binding.ageRange.setOnTrackRangeListener(object : RangeBarView.OnTrackRangeListener {
            override fun onStartRangeChanged(rangeView: RangeBarView, leftPinIndex: Int) {
                // Example: a left pin at index 7 gives ageStart 25.
                ageStart = leftPinIndex + 18
                updateAgeChecked()
            }

            override fun onEndRangeChanged(rangeView: RangeBarView, rightPinIndex: Int) {
                ageEnd = rightPinIndex + 18
                updateAgeChecked()
            }
        })
        // Receives both indexes at once. For example, start 2 and end 12 give an age range of 20
        // to 30.
        binding.ageRange.setOnChangeRangeListener(object : RangeBarView.OnChangeRangeListener {
            override fun onRangeChanged(rangeView: RangeBarView, start: Int, end: Int) {
                ageStart = start + 18
                ageEnd = end + 18
                updateAgeChecked()
            }
        })
        // Distance pin indexes map one to one onto kilometres, with no offset.
        binding.distanceRange.setOnTrackRangeListener(object : RangeBarView.OnTrackRangeListener {
            override fun onStartRangeChanged(rangeView: RangeBarView, leftPinIndex: Int) {
                distanceStart = leftPinIndex
                updateDistanceChecked()
            }

            override fun onEndRangeChanged(rangeView: RangeBarView, rightPinIndex: Int) {
                distanceEnd = rightPinIndex
                updateDistanceChecked()
            }
        })
        binding.distanceRange.setOnChangeRangeListener(object : RangeBarView.OnChangeRangeListener {
            override fun onRangeChanged(rangeView: RangeBarView, start: Int, end: Int) {
                distanceStart = start
                distanceEnd = end
                updateDistanceChecked()
            }
        })
        // Must run after the listeners above are set. setCheckedItems reports the restored sets
        // through them, and that is what fills the fields and summaries.
        initFilterState()
    }

    private fun initFilterState() {
        binding.filterSwitch.isChecked = FilterRepo.isOpenFilter
        binding.authUserSwitch.isChecked = FilterRepo.isFilterAuthUser
        statusAdapter.setCheckedItems(FilterRepo.filterMatchState)
        roleAdapter.setCheckedItems(FilterRepo.filterRole)
        bodyAdapter.setCheckedItems(FilterRepo.filterFigure)
        // Reverses the +18 offset, so a saved start age of 18 puts the pin at index 0.
        binding.ageRange.setStart(ageStart - 18)
        binding.ageRange.setEnd(ageEnd - 18)
        binding.distanceRange.setStart(distanceStart)
        binding.distanceRange.setEnd(distanceEnd)
        // The labels are written directly, so they show the stored values as soon as state is
        // restored.
        updateAgeChecked()
        updateDistanceChecked()
    }

    private fun initPreciseFilter() {
        // With the flag off, the whole precise block is hidden and no adapter is attached.
        // saveFilterValue skips these fields in the same case.
        if (!builder.getShowPrecise()) {
            binding.preciseFilterLayout.visibility = View.GONE
            binding.incomeLayout.visibility = View.GONE
            binding.educationLayout.visibility = View.GONE
            binding.industryLayout.visibility = View.GONE
            binding.xpLayout.visibility = View.GONE
            return
        }
        binding.incomeList.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.educationList.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.industryList.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.xpList.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.incomeList.adapter = incomeAdapter
        binding.educationList.adapter = educationAdapter
        binding.industryList.adapter = industryAdapter
        binding.xpList.adapter = xpAdapter

        // The VIP check runs on every click. A non-VIP user is sent to the VIP screen, and the
        // returned false makes the adapter undo the click.
        incomeAdapter.changedListener { incomeList ->
            if (UserRepo.isVip) {
                this@FilterDialog.incomeList = incomeList
                binding.incomeChecked.text = incomeList.joinToString(",")
            } else {
                VipActivateActivity.start(TrackSource.Filter)
            }
            UserRepo.isVip
        }

        educationAdapter.changedListener { educationList ->
            if (UserRepo.isVip) {
                this@FilterDialog.educationList = educationList
                binding.educationChecked.text = educationList.joinToString(",")
            } else {
                VipActivateActivity.start(TrackSource.Filter)
            }
            UserRepo.isVip
        }

        industryAdapter.changedListener { industryList ->
            if (UserRepo.isVip) {
                this@FilterDialog.industryList = industryList
                binding.industryChecked.text = industryList.joinToString(",")
            } else {
                VipActivateActivity.start(TrackSource.Filter)
            }
            UserRepo.isVip
        }

        xpAdapter.changedListener { xpList ->
            if (UserRepo.isVip) {
                this@FilterDialog.xpList = xpList
                binding.xpChecked.text = xpList.joinToString(",")
            } else {
                VipActivateActivity.start(TrackSource.Filter)
            }
            UserRepo.isVip
        }

        incomeAdapter.setDataList(resources.getStringArray(R.array.user_monthly_income).toMutableList())
        educationAdapter.setDataList(resources.getStringArray(R.array.user_education).toMutableList())
        industryAdapter.setDataList(resources.getStringArray(R.array.user_profession).toMutableList())
        xpAdapter.setDataList(resources.getStringArray(R.array.user_xp).toMutableList())
        // The sub-sections start expanded for VIP users and collapsed for everyone else.
        initPreciseFilterExtend(UserRepo.isVip)
        // Runs after the listeners and data are set, so the listeners fill the precise fields and
        // summaries.
        initPreciseFilterState()
    }

    /**
     * There are two levels of folding. The header toggles all four section layouts, while each
     * title toggles only the chip list inside its own section.
     */
    private fun initPreciseFilterExtend(isDefaultExtend: Boolean) {
        binding.incomeLayout.visibility = if (isDefaultExtend) View.VISIBLE else View.GONE
        binding.educationLayout.visibility = if (isDefaultExtend) View.VISIBLE else View.GONE
        binding.industryLayout.visibility = if (isDefaultExtend) View.VISIBLE else View.GONE
        binding.xpLayout.visibility = if (isDefaultExtend) View.VISIBLE else View.GONE
        setExtendIcon(binding.incomeIndicate, isDefaultExtend)
        setExtendIcon(binding.educationIndicate, isDefaultExtend)
        setExtendIcon(binding.industryIndicate, isDefaultExtend)
        setExtendIcon(binding.xpIndicate, isDefaultExtend)
        setExtendIcon(binding.preciseFilterIndicate, isDefaultExtend)

        binding.preciseFilterLayout.setOnClickListener {
            // The sections count as open if any one of them is visible. For example, with only xp
            // visible, a tap hides all four, and the next tap shows all four.
            val oldVisible = binding.incomeLayout.visibility == View.VISIBLE
                    || binding.educationLayout.visibility == View.VISIBLE
                    || binding.industryLayout.visibility == View.VISIBLE
                    || binding.xpLayout.visibility == View.VISIBLE
            if (oldVisible) {
                binding.incomeLayout.visibility = View.GONE
                binding.educationLayout.visibility = View.GONE
                binding.industryLayout.visibility = View.GONE
                binding.xpLayout.visibility = View.GONE
            } else {
                binding.incomeLayout.visibility = View.VISIBLE
                binding.educationLayout.visibility = View.VISIBLE
                binding.industryLayout.visibility = View.VISIBLE
                binding.xpLayout.visibility = View.VISIBLE
            }
            // The header arrow points up when the sections have just been shown.
            setExtendIcon(binding.preciseFilterIndicate, !oldVisible)
        }

        binding.incomeTitleLayout.setOnClickListener {
            binding.incomeList.visibility =
                if (binding.incomeList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            setExtendIcon(binding.incomeIndicate, binding.incomeList.visibility == View.VISIBLE)
        }
        binding.educationTitleLayout.setOnClickListener {
            binding.educationList.visibility =
                if (binding.educationList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            setExtendIcon(
                binding.educationIndicate,
                binding.educationList.visibility == View.VISIBLE
            )
        }
        binding.industryTitleLayout.setOnClickListener {
            binding.industryList.visibility =
                if (binding.industryList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            setExtendIcon(
                binding.industryIndicate,
                binding.industryList.visibility == View.VISIBLE
            )
        }
        binding.xpTitleLayout.setOnClickListener {
            binding.xpList.visibility =
                if (binding.xpList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            setExtendIcon(binding.xpIndicate, binding.xpList.visibility == View.VISIBLE)

            if (binding.xpList.visibility == View.VISIBLE) {
                // Posted so the scroll happens after the newly visible xp list is laid out, which
                // lets the scroll reach the bottom of it.
                binding.layoutScroll.post {
                    binding.layoutScroll.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }

    private fun initPreciseFilterState() {
        // For non-VIP users nothing is restored, so the precise fields keep their empty sets.
        if (UserRepo.isVip) {
            incomeAdapter.setCheckedItems(FilterRepo.filterIncome)
            educationAdapter.setCheckedItems(FilterRepo.filterEducation)
            industryAdapter.setCheckedItems(FilterRepo.filterProfession)
            xpAdapter.setCheckedItems(FilterRepo.filterXP)
        }
    }


    private fun setExtendIcon(imageView: ImageView, isExtend: Boolean) {
        imageView.setImageResource(
            if (isExtend) R.drawable.ic_chevron_up_gray_24
            else R.drawable.ic_chevron_down_gray_24
        )
    }

    private fun updateAgeChecked() {
        // Example: ageStart 25 and ageEnd 30 show 25-30 followed by the fixed age suffix.
        binding.ageChecked.text = "$ageStart-${ageEnd}岁"
    }

    private fun updateDistanceChecked() {
        // Any end above 100 is shown with a fixed no-limit text instead of a number. For example,
        // 5 and 50 give 5km-50km, while 5 and 101 give 5km- followed by that text.
        binding.distanceChecked.text =
            "${distanceStart}km-${if (distanceEnd > 100) "不限" else "${distanceEnd}km"}"
    }

    /**
     * Writes every value in one pass. The stored end distance is the raw pin value even when the
     * label shows it as unlimited.
     */
    private fun saveFilterValue() {
        FilterRepo.setFilter(binding.filterSwitch.isChecked)
        FilterRepo.setFilterAuthUser(binding.authUserSwitch.isChecked)
        FilterRepo.setFilterAgeRange(ageStart, ageEnd)
        FilterRepo.setFilterDistanceRange(distanceStart, distanceEnd)
        FilterRepo.setFilterMatchState(statusList)
        FilterRepo.setFilterRole(roleList)
        FilterRepo.setFilterFigure(figureList)
        // Precise values are written only when the section was shown. For non-VIP users the sets
        // written here are empty.
        if (builder.getShowPrecise()) {
            FilterRepo.setFilterIncome(incomeList)
            FilterRepo.setFilterEducation(educationList)
            FilterRepo.setFilterProfession(industryList)
            FilterRepo.setFilterXP(xpList)
        }
    }

    /**
     * Reads builder, so it may only be called on an instance returned by build(). It returns this
     * for chaining.
     */
    fun show(): FilterDialog {
        val supportFragmentManager = builder.activity.supportFragmentManager
        super.show(supportFragmentManager, "FilterDialog")
        return this
    }

    /**
     * String chip adapter whose selection is a set of labels. If the data holds duplicate labels,
     * they share one checked state.
     */
    class FilterOptionAdapter :
        RecycleViewAdapter<ItemFilterOptionBinding, String>() {

        /**
         * Decides whether a click may stand. With no listener set, invoke yields null, so every
         * click is undone.
         */
        private var changedListener: ((Set<String>) -> Boolean)? = null

        fun changedListener(setChangedListener: ((Set<String>) -> Boolean)) {
            changedListener = setChangedListener
        }

        private val checkedValues = mutableSetOf<String>()

        /**
         * Replaces the whole selection, redraws every row and reports the new set to the listener,
         * even when that set is empty.
         */
        fun setCheckedItems(values: Set<String>) {
            checkedValues.clear()
            checkedValues.addAll(values)
            notifyDataSetChanged()
            changedListener?.invoke(checkedValues)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ItemFilterOptionBinding> {
            val binding = ItemFilterOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            viewBinding: ViewHolder<ItemFilterOptionBinding>,
            position: Int,
            binding: ItemFilterOptionBinding,
            bean: String
        ) {
            viewBinding.binding.textOption.text = bean
            // Checked rows get white text on one background and unchecked rows get dark text on
            // another. Both branches set both properties, so a recycled row never keeps the
            // previous row's look.
            if (checkedValues.contains(bean)) {
                viewBinding.binding.textOption.setTextColor(
                    ContextCompat.getColor(viewBinding.binding.textOption.context, R.color.white)
                )
                viewBinding.binding.textOption.background =
                    ContextCompat.getDrawable(viewBinding.binding.textOption.context, R.drawable.shape_c30_soffb335)
            } else {
                viewBinding.binding.textOption.setTextColor(
                    ContextCompat.getColor(viewBinding.binding.textOption.context, R.color.black_333)
                )
                viewBinding.binding.textOption.background =
                    ContextCompat.getDrawable(viewBinding.binding.textOption.context, R.drawable.shape_c30_sof7)
            }
            // The listener decides whether the selection may change
            viewBinding.binding.root.setOnClickListener {
                // The listener receives the set with this click applied. If it rejects the
                // change, the click is undone.
                val wasChecked = checkedValues.contains(bean)
                if (wasChecked) {
                    checkedValues.remove(bean)
                } else {
                    checkedValues.add(bean)
                }
                // position is the value captured when the row was bound. Only the clicked row is
                // redrawn when the change is accepted; a rejected change restores the set and
                // leaves the row as it was.
                if (changedListener?.invoke(checkedValues) == true) {
                    notifyItemChanged(position)
                } else if (wasChecked) {
                    checkedValues.add(bean)
                } else {
                    checkedValues.remove(bean)
                }
            }
        }
    }
}
