package com.ralbenex.libs.im.fragment

import androidx.fragment.app.Fragment

/**
 * 基类Fragment
 */
open class BasicFragment : Fragment()
