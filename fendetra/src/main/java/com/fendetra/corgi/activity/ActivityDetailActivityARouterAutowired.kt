package com.fendetra.corgi.activity

import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the "$$ARouter$$Autowired" suffix on the target class name.
class `ActivityDetailActivity$$ARouter$$Autowired` : com.alibaba.android.arouter.facade.template.ISyringe  {
    private var serializationService: com.alibaba.android.arouter.facade.service.SerializationService? = null

    override fun inject(target: Any?) {

		serializationService = ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService::class.java)
		
        // Unchecked cast: a target that is not ActivityDetailActivity throws ClassCastException.
        val substitute = target as ActivityDetailActivity
        // Kept as it is when the launching intent has no "mDetailId" extra.
        substitute.mDetailId = substitute.intent.getStringExtra("mDetailId") ?: substitute.mDetailId
    }
}
