/*
 * Keeps the user's search filter settings in a singleton, stored in the MMKV instance with ID
 * "FilterCache" through delegated properties. The private backing fields hold whatever was last
 * saved. The public getters gate those values: when the master switch is off, they return
 * defaults, or empty strings for the string-form age and auth values. The income, education,
 * profession and XP sets also require UserRepo.isVip(). Setters write straight through, except the
 * age and distance range setters, which drop invalid pairs, and resetFilter restores every field
 * to its default.
 */
package com.ralbenex.corgi.module.basic.repository

import com.tencent.mmkv.MMKV
import com.ralbenex.libs.util.mmkv.MMKVOwner
import com.ralbenex.libs.util.mmkv.mmkvBool
import com.ralbenex.libs.util.mmkv.mmkvInt
import com.ralbenex.libs.util.mmkv.mmkvString
import com.ralbenex.libs.util.mmkv.mmkvStringSet

object FilterRepo : MMKVOwner {
    /**
     * The delegated fields below are bound to this store through MMKVOwner.
     */
    override val kv = MMKV.mmkvWithID("FilterCache")

    private const val defaultFilter = false
    private const val defaultAuthUser = ""

    /**
     * These bounds are repeated as literals in setFilterAgeRange's check, so changing one without
     * the other makes the default range unreachable or invalid.
     */
    private const val defaultAgeStart = 18
    private const val defaultAgeEnd = 70

    private const val defaultDistanceStart = 0
    /**
     * The end bound 101 is also the upper limit checked by setFilterDistanceRange.
     */
    private const val defaultDistanceEnd = 101

    private val defaultMatchState = emptySet<String>()
    private val defaultRole = emptySet<String>()
    private val defaultFigure = emptySet<String>()
    private val defaultIncome = emptySet<String>()
    private val defaultEducation = emptySet<String>()
    private val defaultProfession = emptySet<String>()
    private val defaultXP = emptySet<String>()

    /**
     * Raw stored values; outside code reads them only through the public getters, which apply the
     * open switch and the VIP gate.
     */
    private var openFilterValue by mmkvBool(defaultFilter)
    private var filterAuthUserValue by mmkvString(defaultAuthUser)
    private var filterMatchStateValue by mmkvStringSet(defaultMatchState)
    private var filterRoleValue by mmkvStringSet(defaultRole)
    private var filterFigureValue by mmkvStringSet(defaultFigure)

    private var filterAgeStartValue by mmkvInt(defaultAgeStart)
    private var filterAgeEndValue by mmkvInt(defaultAgeEnd)

    private var filterDistanceStartValue by mmkvInt(defaultDistanceStart)
    private var filterDistanceEndValue by mmkvInt(defaultDistanceEnd)

    private var filterIncomeValue by mmkvStringSet(defaultIncome)
    private var filterEducationValue by mmkvStringSet(defaultEducation)
    private var filterProfessionValue by mmkvStringSet(defaultProfession)
    private var filterXpValue by mmkvStringSet(defaultXP)

    //*** get ***
    val isOpenFilter get() = openFilterValue

    /**
     * Built on the gated filterAuthUser, so it is false whenever the filter is closed, even if "1"
     * is stored.
     */
    val isFilterAuthUser get() = filterAuthUser == "1"
    val filterAuthUser get() = if (isOpenFilter) filterAuthUserValue else ""

    val filterAgeStartByInt get() = if (isOpenFilter) filterAgeStartValue else defaultAgeStart
    val filterAgeEndByInt get() = if (isOpenFilter) filterAgeEndValue else defaultAgeEnd
    /**
     * String forms give empty strings when closed rather than defaults: with a stored start of 25
     * and the filter closed, this returns "" while filterAgeStartByInt returns 18.
     */
    val filterAgeStartByStr get() = if (isOpenFilter) filterAgeStartValue.toString() else ""
    val filterAgeEndByStr get() = if (isOpenFilter) filterAgeEndValue.toString() else ""

    val filterDistanceStartByInt get() = if (isOpenFilter) filterDistanceStartValue else defaultDistanceStart
    val filterDistanceEndByInt get() = if (isOpenFilter) filterDistanceEndValue else defaultDistanceEnd

    val filterMatchState get() = if (isOpenFilter) filterMatchStateValue else defaultMatchState
    val filterRole get() = if (isOpenFilter) filterRoleValue else defaultRole
    val filterFigure get() = if (isOpenFilter) filterFigureValue else defaultFigure

    /**
     * Needs both VIP and an open filter; a non-VIP user's stored selections are kept but read back
     * as empty, and they reappear once isVip() returns true.
     */
    val filterIncome get() = if (UserRepo.isVip() && isOpenFilter) filterIncomeValue else defaultIncome
    val filterEducation get() = if (UserRepo.isVip() && isOpenFilter) filterEducationValue else defaultEducation
    val filterProfession get() = if (UserRepo.isVip() && isOpenFilter) filterProfessionValue else defaultProfession
    val filterXP get() = if (UserRepo.isVip() && isOpenFilter) filterXpValue else defaultXP

    //*** set ***
    fun setFilter(isOpen: Boolean) {
        // Only flips the switch; stored criteria are left in place, so reopening brings them back.
        openFilterValue = isOpen
    }

    fun setFilterAuthUser(isOpen: Boolean) {
        // Stored as "1" or an empty string rather than a boolean; isFilterAuthUser compares
        // against "1".
        filterAuthUserValue = when {
            isOpen -> "1"
            else -> ""
        }
    }

    fun setFilterAgeRange(start: Int, end: Int) {
        // Invalid pairs are ignored without any signal: (30, 30) or (17, 40) keep the previous
        // range, while (20, 35) is saved.
        if (18 <= start && start < end && end <= 70) {
            filterAgeStartValue = start
            filterAgeEndValue = end
        }
    }

    fun setFilterDistanceRange(start: Int, end: Int) {
        // Same rule as age with 0 ≤ start < end ≤ 101: (0, 101) is accepted, (5, 5) is ignored.
        if (start >= 0 && start < end && end <= 101) {
            filterDistanceStartValue = start
            filterDistanceEndValue = end
        }
    }

    fun setFilterMatchState(value: Set<String>) {
        filterMatchStateValue = value
    }

    fun setFilterRole(value: Set<String>) {
        filterRoleValue = value
    }

    fun setFilterFigure(value: Set<String>) {
        filterFigureValue = value
    }

    /**
     * Saved even for non-VIP users; the VIP gate applies only when reading.
     */
    fun setFilterIncome(value: Set<String>) {
        filterIncomeValue = value
    }

    fun setFilterEducation(value: Set<String>) {
        filterEducationValue = value
    }

    fun setFilterProfession(value: Set<String>) {
        filterProfessionValue = value
    }

    fun setFilterXP(value: Set<String>) {
        filterXpValue = value
    }

    /**
     * Also turns the filter off, so every getter returns defaults immediately afterwards.
     */
    fun resetFilter() {
        openFilterValue = defaultFilter
        filterAuthUserValue = defaultAuthUser
        filterAgeStartValue = defaultAgeStart
        filterAgeEndValue = defaultAgeEnd
        filterDistanceStartValue = defaultDistanceStart
        filterDistanceEndValue = defaultDistanceEnd

        filterMatchStateValue = defaultMatchState
        filterRoleValue = defaultRole
        filterFigureValue = defaultFigure
        filterIncomeValue = defaultIncome
        filterEducationValue = defaultEducation
        filterProfessionValue = defaultProfession
        filterXpValue = defaultXP
    }
}
