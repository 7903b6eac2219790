/*
 * Implements AdConfig by building an AdRequest for each load call and passing it to the
 * AdSdkManager instance for that context. Every load method first returns without doing anything
 * when the context is not available. The rounded and center-crop variants set CENTER_CROP on the
 * view, resize to a fixed square and use the CACHE disk strategy. The rounded one also applies
 * ActivityAdBinding with 8f on all four corners. loadSized takes nullable arguments, and pause and
 * resume do nothing.
 */
package app.imageloader

import coil.transform.RoundedCornersTransformation as ActivityAdBinding
import app.ads.config.AdConfig
import request.AdRequest
import loader.AdSdkManager
import app.context.isAvailable
import app.imageloader.cache.CacheOptions
import android.content.Context
import android.widget.ImageView

/**
 * AdConfig 接口的图片加载实现
 */
class GlideImageLoader : AdConfig {
    
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Without this check a request would be built; returning here leaves the ImageView as it
        // was.
        if (!context.isAvailable()) return
        
        // 使用项目通用的图片加载组件
        val request = AdRequest.AdRequestBuilder(context)
            .apply { this.url = url }
            .into(imageView)

            .build()

        AdSdkManager.getInstance(context).load(request)
    }

    override fun loadRounded(context: Context, url: String, imageView: ImageView) {
        if (!context.isAvailable()) return
        
        // 设置ImageView的缩放类型为centerCrop
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        
        // 使用项目通用的图片加载组件实现圆角效果
        
        val request = AdRequest.AdRequestBuilder(context)
            .apply { this.url = url }
            .transform(ActivityAdBinding(8f, 8f, 8f, 8f))
            .resize(180, 180)  // 180 尺寸
            .diskCacheStrategy(CacheOptions.DiskCacheStrategy.CACHE)
            .into(imageView)

            .build()

        AdSdkManager.getInstance(context).load(request)
    }

    override fun loadCenterCrop(context: Context, url: String, imageView: ImageView) {
        if (!context.isAvailable()) return
        
        // 设置ImageView的缩放类型为centerCrop
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        
        // This uses the same steps as loadRounded but has no corner transformation and uses a
        // larger 270 by 270 square.
        val request = AdRequest.AdRequestBuilder(context)
            .apply { this.url = url }
            .resize(270, 270)  // 270 尺寸
            .diskCacheStrategy(CacheOptions.DiskCacheStrategy.CACHE)
            .into(imageView)

            .build()

        AdSdkManager.getInstance(context).load(request)
    }

    
    override fun pause(context: Context?) {
        // 不做处理
    }
    
    override fun resume(context: Context?) {
        // 不做处理
    }
    

    
    override fun loadSized(context: Context?, imageView: ImageView?, url: String?, maxWidth: Int, maxHeight: Int) {
        if (!context.isAvailable()) return
        context?.let { ctx ->
            val requestBuilder = AdRequest.AdRequestBuilder(ctx)
            
            // 如果指定了尺寸，则使用resize
            if (maxWidth > 0 && maxHeight > 0) {
                // Both bounds must be positive; for example, maxWidth 0 with maxHeight 300 skips
                // resize entirely.
                requestBuilder.resize(maxWidth, maxHeight)
            }
            
            // 设置目标ImageView和URL
            imageView?.let {
                // With a null imageView neither url nor target is set, yet the request is still
                // built and loaded below.
                requestBuilder.url = url
                requestBuilder.into(it)

            }
            
            val request = requestBuilder.build()

            AdSdkManager.getInstance(ctx).load(request)
        }
    }
}
