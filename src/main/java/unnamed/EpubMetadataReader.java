/*
 * Reads book files: it maps extensions to book types and opens zip archives, retrying with GBK
 * entry names. It also splits EPUB packages into chapters, decodes page images into a shared
 * bitmap cache and trims cached zip copies in the app cache directory. readEpubEntries drives the
 * EPUB path through findRootfilePath, parseOpfManifest and extractTitle. loadPageBitmap reads
 * image bytes through readEntryFromZip, which goes through withZipFile. All state is static:
 * bookCache holds decoded bitmaps keyed by file identity, entry and size, and clearCache empties
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class EpubMetadataReader {
    /**
     * 300 MB in bytes, matching the max=300MB in the trim log; trimZipCache compares the summed
     * zip sizes against it.
     */
    private static final int MAX_CACHE_SIZE = 314572800;
    /**
     * Floor for the bitmap cache size, in the same kilobyte units as the heap-based size below.
     */
    private static final int MIN_CACHE_SIZE = 8192;
    /**
     * A cached zip is a trim candidate only if its name starts with one of these prefixes.
     */
    public static final List fileNamePrefixes;
    public static final EpubMetadataReader INSTANCE = new EpubMetadataReader();
    public static final Semaphore coverLimiter = SemaphoreKt.Semaphore(2, 0);
    public static final Semaphore limiter3 = SemaphoreKt.Semaphore(3, 0);
    public static final Semaphore copyLimiter = SemaphoreKt.Semaphore(1, 0);
    /**
     * Decoded page bitmaps keyed by cacheKey, entry name and maxSize.
     */
    public static final LruBitmapMemory bookCache;
    public static final LinkedHashMap entries = new LinkedHashMap();
    public static final Object lock = new Object();
    public static final List supportedExtensions;

    static {
        String[] elements = {"reader_", "cover_", "sync_cover_"};
        fileNamePrefixes = CollectionsKt.listOf(elements);
        // An eighth of the heap in kilobytes, never below MIN_CACHE_SIZE
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
        bookCache = new LruBitmapMemory(maxKilobytes < MIN_CACHE_SIZE ? MIN_CACHE_SIZE : maxKilobytes);
        // Lowercase and dot-prefixed; formatForExtension accepts exactly this set.
        supportedExtensions = CollectionsKt.listOf(new String[]{".md", ".markdown", ".epub", ".azw3", ".mobi", ".zip", ".cbz"});
    }

    public static final Object readEntryFromZip(File file, String entryName, Function1 callback) {
        // Going through withZipFile gives the lookup a second try with GBK entry names when the
        // first open fails or yields null.
        return withZipFile(file, new EntryCallback(entryName, 6, callback));
    }

    public static Object readPageBitmap(File file, String entryName, Continuation continuation) {
        // Suspends the caller while PageBitmapLoader runs on the IO dispatcher.
        return BuildersKt.withContext(Dispatchers.getIO(), new PageBitmapLoader(4096, null, file, entryName), continuation);
    }

    public static void trimDefaultZipCache(Context context) {
        // A null file protects nothing, so every matching zip may be deleted.
        trimZipCache(context, null);
    }

    public static void clearCache() {
        LruCache cache = bookCache;
        try {
            // If evictAll throws, the fallback removes keys one by one from snapshot, which is a
            // copy, so removing does not disturb the iteration.
            cache.evictAll();
        } catch (Exception unused) {
            for (String key : (Set<String>) cache.snapshot().keySet()) {
                cache.remove(key);
            }
        }
    }

    /**
     * Walks the OPF with a pull parser, tracking whether it is inside metadata, manifest or spine.
     * Item id to href pairs fill manifest, and itemref idrefs are appended to spine. Each
     * non-blank title inside metadata is passed trimmed to titleCallback, so a package with
     * several titles calls it several times. A parse error ends the walk silently, keeping what
     * was collected.
     */
    public static void parseOpfManifest(String opf, LinkedHashMap manifest, ArrayList spine, RefUpdater titleCallback) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace-aware, so getName gives local names such as item even for prefixed tags
            // like opf:item.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(opf));
            boolean inMetadata = false;
            boolean inManifest = false;
            boolean inSpine = false;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = parser.getEventType();
                String tag = null;
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG) {
                        String name = parser.getName();
                        if (name != null) {
                            tag = name.toLowerCase(Locale.ROOT);
                        }
                        if (tag != null) {
                            // Switches on the hash of the lowercased name and confirms with
                            // equals, so an unrelated tag with the same hash falls through.
                            switch (tag.hashCode()) {
                                case -450004177:
                                    if (tag.equals("metadata")) {
                                        inMetadata = false;
                                    }
                                    break;
                                case 109645923:
                                    if (tag.equals("spine")) {
                                        inSpine = false;
                                    }
                                    break;
                                case 130625071:
                                    if (tag.equals("manifest")) {
                                        inManifest = false;
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    String name = parser.getName();
                    if (name != null) {
                        tag = name.toLowerCase(Locale.ROOT);
                    }
                    if (tag != null) {
                        switch (tag.hashCode()) {
                            case -450004177:
                                if (tag.equals("metadata")) {
                                    inMetadata = true;
                                }
                                break;
                            case 3242771:
                                // Items outside manifest or missing id or href are skipped; a
                                // repeated id keeps the later href.
                                if (tag.equals("item") && inManifest) {
                                    String id = findAttribute(parser, "id");
                                    String href = findAttribute(parser, "href");
                                    if (id != null && href != null) {
                                        manifest.put(id, href);
                                    }
                                }
                                break;
                            case 109645923:
                                if (tag.equals("spine")) {
                                    inSpine = true;
                                }
                                break;
                            case 110371416:
                                if (tag.equals("title") && inMetadata) {
                                    // nextText consumes the text and the title end tag, so that
                                    // END_TAG never reaches the loop.
                                    String text = parser.nextText();
                                    if (!StringsKt.isBlank(text)) {
                                        titleCallback.invoke(StringsKt.trim(text).toString());
                                    }
                                }
                                break;
                            case 130625071:
                                if (tag.equals("manifest")) {
                                    inManifest = true;
                                }
                                break;
                            case 2116223136:
                                // Only itemrefs inside spine count, and their order of appearance
                                // becomes the chapter order.
                                if (tag.equals("itemref") && inSpine) {
                                    String idref = findAttribute(parser, "idref");
                                    if (idref != null) {
                                        spine.add(idref);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the value of the first matching attribute, or null when none matches.
     */
    public static String findAttribute(XmlPullParser parser, String name) {
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = parser.getAttributeName(i);
            // Accepts the bare name as well as a namespace-prefixed one
            if (Intrinsics.areEqual(attributeName, name) || StringsKt.endsWith(attributeName, ":".concat(name), true)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Returns the full-path of the first rootfile element that has one; null when none has it or
     * parsing fails.
     */
    public static String findRootfilePath(String containerXml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(containerXml));
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Compared exactly, so a differently cased rootfile tag is not found.
                if (parser.getEventType() == XmlPullParser.START_TAG && Intrinsics.areEqual(parser.getName(), "rootfile")) {
                    int attributeCount = parser.getAttributeCount();
                    for (int i = 0; i < attributeCount; i++) {
                        if (Intrinsics.areEqual(parser.getAttributeName(i), "full-path")) {
                            return parser.getAttributeValue(i);
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Returns the trimmed text of the first title element, or null when it is missing or blank or
     * matching fails. Example: "<TITLE> Part 1\n</title>" gives "Part 1"; markup inside the title
     * stays as text.
     */
    public static String extractTitle(String html) {
        try {
            Iterator iterator = SetsKt.setOf(new RegexOption[]{RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE}).iterator();
            int flags = 0;
            while (iterator.hasNext()) {
                flags |= ((RegexOption) iterator.next()).getValue();
            }
            // UNICODE_CASE is added with CASE_INSENSITIVE; DOT_MATCHES_ALL lets the lazy group
            // span line breaks.
            Pattern pattern = Pattern.compile("<title[^>]*>(.*?)</title>", (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags);
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                String title = StringsKt.trim(matcher.group(1)).toString();
                if (!StringsKt.isBlank(title)) {
                    return title;
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * The extension must include its leading dot and is matched case-sensitively. The result holds
     * type, display label and a flag that is TRUE for every format but Markdown; anything else
     * gives null.
     */
    public static final Triple<BookType, String, Boolean> formatForExtension(String extension) {
        switch (extension) {
            case ".epub":
                return new Triple<>(BookType.EPUB, "EPUB电子书", Boolean.TRUE);
            case ".azw3":
            case ".mobi":
                return new Triple<>(BookType.AZW3, "AZW3电子书", Boolean.TRUE);
            case ".zip":
            case ".cbz":
                return new Triple<>(BookType.COMIC, "压缩包漫画", Boolean.TRUE);
            case ".md":
            case ".markdown":
                return new Triple<>(BookType.MARKDOWN, "Markdown文档", Boolean.FALSE);
            default:
                return null;
        }
    }

    /**
     * Builds one ChapterItem per spine entry that resolves to a zip entry, in spine order.
     * container.xml gives the OPF path, the OPF gives manifest and spine, and each chapter is read
     * as UTF-8. Any missing step or exception yields an empty list.
     */
    public static final List readEpubEntries(File file) {
        EmptyList emptyList = EmptyList.INSTANCE;
        ArrayList chapters = new ArrayList();
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(file);
        } catch (Exception unused) {
            return emptyList;
        }
        try {
            List result = emptyList;
            try {
                // Each break leaves result as the empty list, and the archive is still closed
                // below.
                read:
                {
                    ZipEntry containerEntry = zipFile.getEntry("META-INF/container.xml");
                    if (containerEntry == null) {
                        break read;
                    }
                    InputStream containerStream = zipFile.getInputStream(containerEntry);
                    Charset charset = Charsets.UTF_8;
                    String opfPath = findRootfilePath(TextStreamsKt.readText(new BufferedReader(new InputStreamReader(containerStream, charset), 8192)));
                    if (opfPath == null) {
                        break read;
                    }
                    ZipEntry opfEntry = zipFile.getEntry(opfPath);
                    if (opfEntry == null) {
                        break read;
                    }
                    InputStream opfStream = zipFile.getInputStream(opfEntry);
                    String opf = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(opfStream, charset), 8192));
                    // Example: an OPF at OEBPS/content.opf gives OEBPS, so href text/ch1.xhtml
                    // becomes OEBPS/text/ch1.xhtml. An OPF at the archive root gives an empty
                    // directory and leaves hrefs as they are.
                    String opfDir = StringsKt.substringBeforeLast(opfPath, '/', "");
                    LinkedHashMap manifest = new LinkedHashMap();
                    ArrayList spine = new ArrayList();
                    Ref.ObjectRef bookTitle = new Ref.ObjectRef();
                    parseOpfManifest(opf, manifest, spine, new RefUpdater(0, bookTitle));
                    // No spine means no chapters, even when the manifest has items.
                    if (spine.isEmpty()) {
                        break read;
                    }
                    Iterator it = spine.iterator();
                    while (it.hasNext()) {
                        // Starts as the spine idref and is replaced by a better title when one is found
                        String chapterTitle = (String) it.next();
                        String href = (String) manifest.get(chapterTitle);
                        // An idref missing from the manifest, or an href with no zip entry, skips
                        // that chapter instead of failing the book.
                        if (href != null) {
                            if (opfDir.length() != 0) {
                                href = opfDir + "/" + href;
                            }
                            ZipEntry chapterEntry = zipFile.getEntry(href);
                            if (chapterEntry != null) {
                                InputStream chapterStream = zipFile.getInputStream(chapterEntry);
                                String content = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(chapterStream, Charsets.UTF_8), 8192));
                                String title = extractTitle(content);
                                // The chapter's own title wins, then the book title from the OPF,
                                // then the idref.
                                if (title != null || (title = (String) bookTitle.element) != null) {
                                    chapterTitle = title;
                                }
                                // The chapter's directory inside the archive, OEBPS/text in the
                                // example above, stored with the chapter.
                                String chapterDir = StringsKt.substringBeforeLast(href, '/', "");
                                chapters.add(new ChapterItem(chapterTitle, content, chapterDir, file, null));
                            }
                        }
                    }
                    result = chapters;
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(zipFile, th);
                throw th;
            }
            zipFile.close();
            return result;
        } catch (Exception unused) {
            return emptyList;
        }
    }

    /**
     * Opens the archive with UTF-8 entry names and returns a non-null callback result. On null or
     * any Exception it reopens with GBK and returns that result, null included, or null if that
     * also fails. The callback can therefore run twice, and throwables that are not Exceptions
     * propagate.
     */
    public static Object withZipFile(File file, Function1 callback) {
        try {
            ZipFile zipFile = new ZipFile(file);
            Object result;
            try {
                result = callback.invoke(zipFile);
            } catch (Throwable th) {
                CloseableKt.closeFinally(zipFile, th);
                throw th;
            }
            if (result != null) {
                zipFile.close();
                return result;
            }
            zipFile.close();
        } catch (Exception unused) {
        }
        // Retry with GBK-encoded entry names
        try {
            ZipFile zipFile = new ZipFile(file, Charset.forName("GBK"));
            Object result;
            try {
                result = callback.invoke(zipFile);
            } catch (Throwable th) {
                CloseableKt.closeFinally(zipFile, th);
                throw th;
            }
            zipFile.close();
            return result;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Case-insensitive suffix test; null gives false.
     */
    public static boolean isGif(String path) {
        if (path != null) {
            String lowerCase = path.toLowerCase(Locale.ROOT);
            return StringsKt.endsWith(lowerCase, ".gif", false);
        }
        return false;
    }

    /**
     * Modification time and length are part of the key, so a file rewritten in place gets fresh
     * cache entries, for example /b/a.cbz:42:5120.
     */
    public static final String cacheKey(File file) {
        return file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length();
    }

    /**
     * Deletes cached zips until their total is at most MAX_CACHE_SIZE, never touching file.
     * Candidates are regular files with a zip extension in any case, whose names start with a
     * listed prefix compared case-sensitively.
     */
    public static void trimZipCache(Context context, File file) {
        List<File> list;
        File[] listFiles = context.getCacheDir().listFiles();
        String protectedPath = null;
        if (listFiles != null) {
            ArrayList cachedZips = new ArrayList();
            for (File cached : listFiles) {
                if (cached.isFile() && FilesKt.getExtension(cached).equalsIgnoreCase("zip")) {
                    for (String prefix : (List<String>) fileNamePrefixes) {
                        String name = cached.getName();
                        if (StringsKt.startsWith(name, prefix, false)) {
                            cachedZips.add(cached);
                            break;
                        }
                    }
                }
            }
            list = cachedZips;
        } else {
            list = null;
        }
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        long total = 0;
        for (File cached : list) {
            total += cached.length();
        }
        // Sizes in the log are rounded down to whole megabytes.
        if (total > MAX_CACHE_SIZE) {
            ComicLog.log("trimZipCache: total=" + total / 1024L / 1024L + "MB, max=300MB, files=" + list.size() + ", protected="
                    + (file != null ? file.getName() : null));
        }
        if (total > MAX_CACHE_SIZE) {
            if (file != null) {
                protectedPath = file.getAbsolutePath();
            }
            // Deletes in comparator order, skipping the protected file, until the total fits
            for (File candidate : (List<File>) CollectionsKt.sortedWith(list, new LastModifiedOrder(9))) {
                // Example: 320 MB total and a 30 MB first candidate leave 290 MB, and the next
                // iteration returns.
                if (total <= MAX_CACHE_SIZE) {
                    return;
                }
                if (!Intrinsics.areEqual(candidate.getAbsolutePath(), protectedPath)) {
                    long length = candidate.length();
                    // A failed delete leaves total unchanged and the loop moves on. The total can
                    // still exceed the limit at the end, for instance when the protected file
                    // alone is larger.
                    if (candidate.delete()) {
                        total -= length;
                        ComicLog.log("trimZipCache: deleted " + candidate.getName() + " (" + length / 1024L / 1024L + "MB)");
                    }
                }
            }
        }
    }

    public static Object copyUriToFile(Context context, Uri uri, File file, Continuation continuation) {
        // Suspends while LocalBookCacheJob runs on the IO dispatcher.
        return BuildersKt.withContext(Dispatchers.getIO(), new LocalBookCacheJob(file, context, uri, null), continuation);
    }

    /**
     * Decodes one image entry, sampled down by powers of 2 while its longer side stays at least
     * maxSize; null when it can't be read. Decoded pages are kept in bookCache.
     */
    public static Bitmap loadPageBitmap(int maxSize, File file, String entryName) {
        // maxSize is part of the key, so the same page at another size is decoded and cached
        // separately.
        String key = cacheKey(file) + ":" + entryName + ":" + maxSize;
        Bitmap cached = bookCache.get(key);
        if (cached != null) {
            return cached;
        }
        try {
            // Null when the entry cannot be found or read under either charset.
            byte[] bytes = (byte[]) readEntryFromZip(file, entryName, stream -> kotlin.io.ByteStreamsKt.readBytes((InputStream) stream));
            if (bytes == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: fills outWidth and outHeight without decoding pixels.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            // Example: for 4000 by 3000 with maxSize 1000, 4000/2=2000 and 4000/4=1000 pass while
            // 4000/8=500 fails. So sample is 4 and the page decodes at about 1000 by 750.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            // Fresh options drop inJustDecodeBounds so the second pass returns a bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // A failed decode is not cached, so the next call tries again.
            if (bitmap != null) {
                bookCache.put(key, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
