/*
 * Runs ParamRepo through its defaults, save and read-back, clearing, and the once-a-day flags. The
 * test relies on each Robolectric test starting with empty preferences.
 */
package com.ralbenex.corgi.module.basic.repository

import com.ralbenex.corgi.http.entity.ResConfig
import com.ralbenex.corgi.http.entity.ResOpenPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParamRepoTest {

    /**
     * A fresh install has no consent, no jwt, no open page and the recommend front page; what is saved reads back.
     * The rank list and each complete-profile prompt come once a day, each on its own.
     */
    @Test
    fun defaultsSavedValuesAndDailyPrompts() {
        assertFalse(ParamRepo.isAgreePrivacy())
        assertTrue(ParamRepo.isFirstInstall())
        assertEquals("", ParamRepo.jwt)
        assertFalse(ParamRepo.hasOpenPageParam)
        assertFalse(ParamRepo.isHotPageByConfig)

        ParamRepo.setAgreePrivacy()
        ParamRepo.setNotFirstInstall()
        ParamRepo.saveJwt("abc")
        // frontPage "hot" is what makes isHotPageByConfig true.
        ParamRepo.saveConfig(ResConfig(showPay = 1, frontPage = "hot"))
        val page = ResOpenPage(id = "9", urlType = "6", picUrl = "https://img/9.png", duration = "3", length = 2)
        ParamRepo.saveOpenPageParam(page)
        assertTrue(ParamRepo.isAgreePrivacy())
        assertFalse(ParamRepo.isFirstInstall())
        assertEquals("abc", ParamRepo.jwt)
        assertTrue(ParamRepo.isHotPageByConfig)
        assertEquals(page, ParamRepo.getOpenPageParam())
        // After clearing, the open page reads back as null, not as an empty page.
        ParamRepo.clearOpenPageParam()
        assertNull(ParamRepo.getOpenPageParam())
        // Saving null stores the empty string, the same value a fresh install reads.
        ParamRepo.saveJwt(null)
        assertEquals("", ParamRepo.jwt)

        assertTrue(ParamRepo.isShowTodayRankList())
        // Marking the list shown for today turns the check false until the mark is cleared.
        ParamRepo.setLastShowTodayRankList()
        assertFalse(ParamRepo.isShowTodayRankList())
        ParamRepo.clearLastShowTodayRankList()
        assertTrue(ParamRepo.isShowTodayRankList())

        // The check itself records the prompt: the first call returns true and an immediate second
        // call false. The publish prompt is untouched by this and still returns true once.
        assertTrue(ParamRepo.needShowCompleteUserInfoByRequestMatch())
        assertFalse(ParamRepo.needShowCompleteUserInfoByRequestMatch())
        assertTrue(ParamRepo.needShowCompleteUserInfoByPublishDynamic())
        assertFalse(ParamRepo.needShowCompleteUserInfoByPublishDynamic())
    }
}
