/*
 * Makes the Application the source of Coil's default ImageLoader, with a decoder for animated
 * images and a memory cache capped at an eighth of the app's available memory.
 */
package com.jalmero.reader

import android.app.Application
import android.os.Build
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.memory.MemoryCache

class JalmeRoApp : Application(), ImageLoaderFactory {
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                // ImageDecoderDecoder relies on the platform ImageDecoder, which exists from API
                // 28 (P), so older devices use GifDecoder instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .memoryCache {
                MemoryCache.Builder(this).maxSizePercent(0.125).build()
            }
            .build()
    }
}
