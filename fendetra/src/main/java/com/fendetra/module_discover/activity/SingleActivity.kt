/*
 * Plays one Aliyun video whose id arrives as the "vid" intent extra, inside a TextureView. The
 * player is created first and the TextureView listener feeds it a Surface. The listener replaces
 * that Surface when the texture appears or resizes and drops it when the texture is destroyed. STS
 * credentials are then fetched asynchronously, and the callback builds a VidSts source and starts
 * playback. Lifecycle callbacks pause, resume, and finally stop and release the same player
 * instance.
 */
package com.fendetra.module_discover.activity

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.TextureView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.VidSts
import com.aliyun.svideo.common.utils.ToastUtils
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.response.PicTokenResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.module_discover.R

@Route(path = "/dicover/single/video")
class SingleActivity: BaseActivity() {
    /**
     * Surface wrapping the TextureView's current SurfaceTexture and handed to the player; it is
     * replaced on available or size change and released and nulled on destroy.
     */
    var mSurface: Surface? = null
     lateinit var aliPlayer: AliPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_video)

        // The player is created before the listener is attached, so any texture callback can
        // already reach the lateinit aliPlayer.
        aliPlayer = AliPlayerFactory.createAliPlayer(mContext)
        aliPlayer.config.mClearFrameWhenStop = true
        // Playback errors appear as a toast of the error code and message joined by " --- ".
        aliPlayer.setOnErrorListener { errorInfo ->
            ToastUtils.show(mContext,errorInfo.code.toString()+" --- "+errorInfo.msg)
        }
        val surfaceView = findViewById<TextureView>(R.id.player_surface)
        val callback = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture?,
                width: Int,
                height: Int
            ) {
                // The previous Surface is released before a new one wraps the texture, so at most
                // one Surface is held.
                mSurface?.release()
                mSurface = Surface(surface)
                aliPlayer.setSurface(mSurface)
                //通知播放器视图大小改变
                aliPlayer.redraw()
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
                //通知播放器视图更新
                aliPlayer.redraw()
            }

            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture?,
                width: Int,
                height: Int
            ) {
                mSurface?.release()
                mSurface = Surface(surface)
                aliPlayer.setSurface(mSurface)
            }

            // The player is detached only while the activity is alive, because onDestroy releases
            // it; returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                if (!isDestroyed) {
                    aliPlayer.setSurface(null)
                }
                mSurface?.release()
                mSurface = null
                return true
            }

        }
        surfaceView.surfaceTextureListener = callback

        // Auto-play and looping are set before any data source exists, so the later setDataSource
        // and start play the video repeatedly.
        aliPlayer.isAutoPlay = true
        aliPlayer.setLoop(true)

        // The token request is asynchronous, so the reply can arrive after onDestroy has released
        // the player; the isDestroyed check drops it in that case.
        HttpHelper.getInstance().getPickToken(object:MyBaseHttpRequestCallback<PicTokenResponse>(){
            override fun onLogicSuccess(t: PicTokenResponse?) {
                super.onLogicSuccess(t)
                if (isDestroyed) return
                val sts = VidSts()
                sts.setAccessKeyId(t!!.data.accessKeyId)
                sts.setAccessKeySecret(t!!.data.accessKeySecret)
                sts.setSecurityToken(t!!.data.securityToken)
                // The access key id, secret and security token from the response, plus the
                // intent's "vid", make up the STS source.
                sts.setVid(intent.getStringExtra("vid"))
                aliPlayer.setDataSource(sts)
                aliPlayer.start()
            }
        })

    }

    /**
     * The player is stopped, then released, and is not used again afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (aliPlayer!=null) {
            aliPlayer.stop()
            aliPlayer.release()
        }
    }

    /**
     * Playback pauses while the activity is hidden and restarts in onResume.
     */
    override fun onPause() {
        super.onPause()
        aliPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        aliPlayer?.start()
    }


}
