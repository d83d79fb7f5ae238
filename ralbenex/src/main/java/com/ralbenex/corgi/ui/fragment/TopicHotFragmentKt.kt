package com.ralbenex.corgi.ui.fragment
