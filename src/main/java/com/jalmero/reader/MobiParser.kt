/*
 * Converts a MOBI/AZW file into PageItem pages through the native mobi_jni library, which is
 * loaded when the object is first used. parseMobiFile runs on the IO dispatcher and has the native
 * code write images into a mobi_images folder beside the file and return JSON. It then maps each
 * item to an image or text page and puts the metadata text first.
 */
package com.jalmero.reader

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * MOBI/AZW 文件解析器
 * 通过 JNI 调用 native 库 mobi_jni 实现文件解析和图片提取
 */
object MobiParser {
    private const val TAG: String = "MobiParser"

    /**
     * A failed load is only logged, so the object still initializes, and nativeParseMobi then
     * throws UnsatisfiedLinkError when it is called.
     */
    init {
        try {
            System.loadLibrary("mobi_jni")
            Log.d(TAG, "Native library mobi_jni loaded successfully")
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Failed to load mobi_jni native library", e)
        }
    }

    /**
     * 解析 MOBI/AZW 文件，提取其中的图片并返回结构化页面列表
     *
     * @param cacheFile 已复制到缓存目录的 MOBI/AZW 文件
     * @return PageItem 列表，每项为文本页（imagePath 为 null）或图片页（text 为空）；失败返回 null
     */
    suspend fun parseMobiFile(cacheFile: File): List<PageItem>? = withContext(Dispatchers.IO) {
        // 准备图片输出目录
        val imageDir = File(cacheFile.parent, "mobi_images")
        if (!imageDir.exists()) {
            imageDir.mkdirs()
        }

        // 调用 native 方法解析，返回 JSON 字符串
        val result = nativeParseMobi(cacheFile.absolutePath, imageDir.absolutePath)

        if (result == null || result.isEmpty()) {
            Log.w(TAG, "MOBI parse returned empty result for ${cacheFile.name}")
            return@withContext null
        }

        // The native side reports failure as text starting with ERROR:, which JSONObject would
        // reject, so that text is filtered out before parsing.
        if (result.startsWith("ERROR:")) {
            Log.e(TAG, "MOBI parse error: $result")
            return@withContext null
        }

        // 解析 JSON 结果
        val json = JSONObject(result)
        // getString and getJSONArray throw JSONException for a missing key, and nothing here
        // catches it, so malformed output propagates to the caller.
        val metadata = json.getString("metadata")
        val itemsArray = json.getJSONArray("items")

        val items = ArrayList<PageItem>(itemsArray.length())
        for (i in 0 until itemsArray.length()) {
            val item = itemsArray.getJSONObject(i)
            val type = item.getString("type")
            // Items of any other type are dropped, as are image entries whose file is missing or
            // empty.
            if ("image" == type) {
                val path = item.getString("path")
                val img = File(path)
                if (img.exists() && img.length() > 0) {
                    items.add(PageItem(null, path))
                }
            } else if ("text" == type) {
                val text = item.getString("text")
                if (text.isNotEmpty()) {
                    items.add(PageItem(text, null))
                }
            }
        }

        // Metadata text goes first. With 3 kept pages it is inserted at index 0, giving 4 items,
        // and with no pages it becomes the sole item. If the metadata is empty as well, the result
        // is an empty list rather than null.
        if (items.isEmpty()) {
            if (metadata.isNotEmpty()) items.add(PageItem(metadata, null))
        } else if (metadata.isNotEmpty()) {
            items.add(0, PageItem(metadata, null))
        }

        Log.d(TAG, "MOBI parsed: ${items.size} items (${itemsArray.length()} raw) from ${cacheFile.name}")
        items
    }

    /**
     * Native 方法：解析 MOBI/AZW 文件
     * 返回 JSON: {"metadata":"...", "items":[{"type":"text","text":"..."},{"type":"image","path":"/..."}]}
     */
    @JvmStatic
    external fun nativeParseMobi(filePath: String, imageDirPath: String): String?
}
