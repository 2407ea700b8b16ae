/*
 * Coroutine body with two jobs, chosen by mode. Mode 0 lists an archive's pages and first checks a
 * shared in-memory map under a lock. Mode 1 runs a native parser that extracts images into a
 * sibling folder, then returns one chapter built from the parsed HTML. create and invoke each
 * build a new instance with the same file and mode for the given continuation, and invokeSuspend
 * then dispatches on mode. Neither body ever suspends. A failed incoming result is rethrown; other
 * failures end in an empty list rather than an exception.
 */
package unnamed;

import android.util.Log;

import com.jalmero.reader.MobiParser;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class MobiPageLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode; // 0 = getPagesFromZip, 1 = getPagesFromCache
    public final File file;

    public MobiPageLoader(File file, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Any mode other than 0 is treated as 1.
        switch (this.mode) {
            case 0:
                return new MobiPageLoader(this.file, continuation, 0);
            default:
                return new MobiPageLoader(this.file, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                Continuation continuation = (Continuation) p2;
                MobiPageLoader getPagesFromZip = new MobiPageLoader(this.file, continuation, 0);
                Unit unit = Unit.INSTANCE;
                return getPagesFromZip.invokeSuspend(unit);
            }
            default: {
                Continuation continuation = (Continuation) p2;
                MobiPageLoader getPagesFromCache = new MobiPageLoader(this.file, continuation, 1);
                Unit unit = Unit.INSTANCE;
                return getPagesFromCache.invokeSuspend(unit);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                return invokeSuspend_getPagesFromZip(result);
            default:
                return invokeSuspend_getPagesFromCache(result);
        }
    }

    private final Object invokeSuspend_getPagesFromZip(Object result) {
        List list = EmptyList.INSTANCE;
        // Rethrows a failed resume result before the try block, so that failure is not turned into
        // an empty list.
        ResultKt.throwOnFailure(result);
        ComicLog.log("getPagesFromZip: start, file=" + this.file.getName());
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // The key is derived from the file. On a hit, the stored list is returned without
            // opening the archive.
            String cacheKey = EpubMetadataReader.cacheKey(this.file);
            Object lock = EpubMetadataReader.lock;
            LinkedHashMap cache;
            synchronized (lock) {
                cache = EpubMetadataReader.entries;
                List cached = (List) cache.get(cacheKey);
                if (cached != null) {
                    return cached;
                }
            }
            // The archive is read outside the lock, so other cache lookups are not held up while
            // it is opened.
            List pages = (List) EpubMetadataReader.withZipFile(this.file, new ZipCallback(14));
            // A null result from the archive callback is cached as an empty list, so later calls
            // for the same key return it without reopening the file.
            if (pages == null) {
                pages = EmptyList.INSTANCE;
            }
            synchronized (lock) {
                cache.put(cacheKey, pages);
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            ComicLog.log("getPagesFromZip: done, " + pages.size() + " pages, took " + elapsed + "ms");
            return pages;
        } catch (Exception e) {
            return list;
        }
    }

    private final Object invokeSuspend_getPagesFromCache(Object result) {
        List list = EmptyList.INSTANCE;
        ResultKt.throwOnFailure(result);
        File file = this.file;
        if (!file.exists()) {
            Log.e("MobiParser", "Cache file does not exist: " + file.getAbsolutePath());
            return list;
        }
        // Images go into a folder beside the file, named azw3_images_ plus the file's base name;
        // for /x/book.azw3 that is /x/azw3_images_book.
        String dirName = "azw3_images_".concat(FilesKt.getNameWithoutExtension(file));
        File parentFile = file.getParentFile();
        File imageDir = new File(parentFile, dirName);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        Log.d("MobiParser", "Parsing: " + file.getAbsolutePath() + ", imageDir: " + imageDir.getAbsolutePath());
        String jsonResult = null;
        try {
            String path = file.getAbsolutePath();
            String imageDirPath = imageDir.getAbsolutePath();
            // The native call returns a JSON string. If it throws, the exception is logged and
            // treated like an empty result.
            jsonResult = MobiParser.nativeParseMobi(path, imageDirPath);
        } catch (Exception e) {
            Log.e("MobiParser", "Native parse failed", e);
        }
        if (jsonResult == null || StringsKt.isBlank(jsonResult)) {
            Log.e("MobiParser", "Native parse returned null or empty result");
            return list;
        }
        try {
            JSONObject json = new JSONObject(jsonResult);
            // When a key is absent, title falls back to the file's base name, html to empty and
            // image_count to 0; image_count is only logged.
            String title = json.optString("title", FilesKt.getNameWithoutExtension(file));
            String htmlContent = json.optString("html", "");
            int imageCount = json.optInt("image_count", 0);
            Log.d("MobiParser", "Parsed: title=\"" + title + "\", html_len=" + htmlContent.length() + ", images=" + imageCount);
            // Without HTML there is nothing to show, so the result is an empty list even if images
            // were extracted.
            if (StringsKt.isBlank(htmlContent)) {
                Log.w("MobiParser", "HTML content is empty");
                return list;
            }
            // The whole book becomes a single ChapterItem holding the title, the HTML and the
            // image folder; the other two slots get an empty string and null.
            List pages = CollectionsKt.listOf(new ChapterItem(
                    Objects.requireNonNull(title), htmlContent, "", null, imageDir));
            return pages;
        } catch (Exception e) {
            // Malformed JSON is logged and gives an empty list, like the other failure paths.
            Log.e("MobiParser", "Failed to parse JSON result", e);
            return list;
        }
    }
}
