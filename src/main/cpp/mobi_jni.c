/*
 * mobi_jni: the native side of com.jalmero.reader.MobiParser, over libmobi.
 *
 * nativeParseMobi(filePath, imageDirPath) parses a MOBI/AZW/AZW3 file, writes its images into imageDirPath
 * under the names libmobi gives them in the book's html (resource00000.jpg, ...) and returns one JSON object:
 *   {"title":"...", "html":"...", "image_count":N,                                    MobiPageLoader
 *    "metadata":"...", "items":[{"type":"text","text":"..."},{"type":"image","path":"/abs/file"}]}   parseMobiFile
 * On failure it returns "ERROR:<reason>". The JSON is pure ASCII (\uXXXX escapes), so NewStringUTF takes it as is.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <mobi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>

typedef struct {
    char *data;
    size_t len, cap;
} Buf;

static void put(Buf *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 4096;
        while (cap < b->len + n + 1) cap *= 2;
        char *grown = realloc(b->data, cap);
        if (grown == NULL) abort();
        b->data = grown;
        b->cap = cap;
    }
    memcpy(b->data + b->len, s, n);
    b->len += n;
    b->data[b->len] = '\0';
}

static void puts_(Buf *b, const char *s) { put(b, s, strlen(s)); }

static void put_utf8(Buf *b, unsigned cp) {
    char u[4];
    size_t n;
    if (cp < 0x80) { u[0] = (char) cp; n = 1; }
    else if (cp < 0x800) { u[0] = (char) (0xC0 | cp >> 6); u[1] = (char) (0x80 | (cp & 0x3F)); n = 2; }
    else if (cp < 0x10000) {
        u[0] = (char) (0xE0 | cp >> 12); u[1] = (char) (0x80 | (cp >> 6 & 0x3F)); u[2] = (char) (0x80 | (cp & 0x3F)); n = 3;
    } else {
        u[0] = (char) (0xF0 | cp >> 18); u[1] = (char) (0x80 | (cp >> 12 & 0x3F));
        u[2] = (char) (0x80 | (cp >> 6 & 0x3F)); u[3] = (char) (0x80 | (cp & 0x3F)); n = 4;
    }
    put(b, u, n);
}

/* Reads one UTF-8 character at s (n bytes left); an invalid sequence reads as U+FFFD of one byte. */
static unsigned next_char(const unsigned char *s, size_t n, size_t *used) {
    unsigned c = s[0];
    size_t len = c < 0x80 ? 1 : (c & 0xE0) == 0xC0 ? 2 : (c & 0xF0) == 0xE0 ? 3 : (c & 0xF8) == 0xF0 ? 4 : 0;
    *used = 1;
    if (len == 1) return c;
    if (len == 0 || len > n) return 0xFFFD;
    unsigned cp = c & (0x7F >> len);
    for (size_t i = 1; i < len; i++) {
        if ((s[i] & 0xC0) != 0x80) return 0xFFFD;
        cp = cp << 6 | (s[i] & 0x3F);
    }
    if (cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) return 0xFFFD;
    *used = len;
    return cp;
}

static void put_json(Buf *b, const char *s, size_t n) {
    char esc[16];
    put(b, "\"", 1);
    for (size_t i = 0; i < n;) {
        size_t used;
        unsigned cp = next_char((const unsigned char *) s + i, n - i, &used);
        i += used;
        if (cp == '"' || cp == '\\') { esc[0] = '\\'; esc[1] = (char) cp; put(b, esc, 2); }
        else if (cp == '\n') puts_(b, "\\n");
        else if (cp == '\r') puts_(b, "\\r");
        else if (cp == '\t') puts_(b, "\\t");
        else if (cp >= 0x20 && cp < 0x7F) { esc[0] = (char) cp; put(b, esc, 1); }
        else if (cp < 0x10000) { snprintf(esc, sizeof esc, "\\u%04x", cp); puts_(b, esc); }
        else {
            cp -= 0x10000;
            snprintf(esc, sizeof esc, "\\u%04x\\u%04x", 0xD800 + (cp >> 10), 0xDC00 + (cp & 0x3FF));
            puts_(b, esc);
        }
    }
    put(b, "\"", 1);
}

static int is_image(MOBIFiletype type) { return type == T_JPG || type == T_GIF || type == T_PNG || type == T_BMP; }

/* Appends the decoded entity at s (just past '&') to text; returns the bytes read, 0 if it is no entity. */
static size_t put_entity(Buf *text, const char *s) {
    static const char *names[] = {"amp;", "&", "lt;", "<", "gt;", ">", "quot;", "\"", "apos;", "'", "nbsp;", " "};
    for (size_t i = 0; i < sizeof names / sizeof *names; i += 2) {
        size_t n = strlen(names[i]);
        if (strncmp(s, names[i], n) == 0) { puts_(text, names[i + 1]); return n; }
    }
    if (s[0] == '#') {
        char *end;
        unsigned long cp = (s[1] == 'x' || s[1] == 'X') ? strtoul(s + 2, &end, 16) : strtoul(s + 1, &end, 10);
        if (*end == ';' && cp > 0 && cp <= 0x10FFFF && end > s + 1) { put_utf8(text, (unsigned) cp); return (size_t) (end - s) + 1; }
    }
    return 0;
}

/* Ends the running text as a text item, trimmed; blank text gives no item. */
static void flush_text(Buf *items, Buf *text) {
    size_t start = 0, end = text->len;
    while (start < end && isspace((unsigned char) text->data[start])) start++;
    while (end > start && isspace((unsigned char) text->data[end - 1])) end--;
    if (end > start) {
        if (items->len > 1) puts_(items, ",");
        puts_(items, "{\"type\":\"text\",\"text\":");
        put_json(items, text->data + start, end - start);
        puts_(items, "}");
    }
    text->len = 0;
}

/* The value of attribute name in tag [p, end), or NULL. */
static const char *attr(const char *p, const char *end, const char *name, size_t *len) {
    size_t n = strlen(name);
    for (; p + n < end; p++) {
        if (strncasecmp(p, name, n) == 0 && isspace((unsigned char) p[-1])) {
            const char *v = p + n;
            while (v < end && isspace((unsigned char) *v)) v++;
            if (v >= end || *v++ != '=') continue;
            while (v < end && isspace((unsigned char) *v)) v++;
            char quote = (v < end && (*v == '"' || *v == '\'')) ? *v++ : 0;
            const char *e = v;
            while (e < end && (quote ? *e != quote : !isspace((unsigned char) *e) && *e != '>' && *e != '/')) e++;
            *len = (size_t) (e - v);
            return v;
        }
    }
    return NULL;
}

/* Splits the html into pages in reading order: the text between images, and each image as its file in imageDir. */
static void html_items(Buf *items, const char *html, const char *imageDir) {
    Buf text = {0};
    size_t used;
    for (const char *p = html; *p;) {
        if (*p == '<') {
            const char *end = strchr(p, '>');
            if (end == NULL) break;
            const char *name = p + 1;
            size_t n = strcspn(name, " \t\r\n/>");
            if (*name == '/') { name++; n = strcspn(name, " \t\r\n/>"); }
            if (p[1] != '/' && ((n == 4 && strncasecmp(name, "head", 4) == 0) || (n == 5 && strncasecmp(name, "style", 5) == 0)
                    || (n == 6 && strncasecmp(name, "script", 6) == 0))) {
                char close[16];
                snprintf(close, sizeof close, "</%.*s", (int) n, name);
                const char *q = strcasestr(end, close);
                end = q ? strchr(q, '>') : NULL;
                if (end == NULL) break;
            } else if ((n == 3 && strncasecmp(name, "img", 3) == 0) || (n == 5 && strncasecmp(name, "image", 5) == 0)) {
                size_t len;
                const char *src = attr(p, end, "src", &len);
                if (src == NULL) src = attr(p, end, "xlink:href", &len);
                if (src == NULL) src = attr(p, end, "href", &len);
                if (src != NULL) {
                    const char *base = src;
                    for (const char *s = src; s < src + len; s++) if (*s == '/') base = s + 1;
                    flush_text(items, &text);
                    Buf path = {0};
                    puts_(&path, imageDir);
                    puts_(&path, "/");
                    put(&path, base, (size_t) (src + len - base));
                    if (items->len > 1) puts_(items, ",");
                    puts_(items, "{\"type\":\"image\",\"path\":");
                    put_json(items, path.data, path.len);
                    puts_(items, "}");
                    free(path.data);
                }
            } else if (text.len > 0 && text.data[text.len - 1] != '\n' && ((n == 1 && strchr("pP", *name)) || (n == 2 && strchr("hH", *name))
                    || (n == 2 && strncasecmp(name, "br", 2) == 0) || (n == 3 && strncasecmp(name, "div", 3) == 0)
                    || (n == 2 && strncasecmp(name, "li", 2) == 0) || (n == 13 && strncasecmp(name, "mbp:pagebreak", 13) == 0))) {
                if (text.data[text.len - 1] == ' ') text.len--;
                puts_(&text, "\n");
            }
            p = end + 1;
        } else if (*p == '&' && (used = put_entity(&text, p + 1)) > 0) {
            p += 1 + used;
        } else if (isspace((unsigned char) *p)) {
            if (text.len > 0 && !isspace((unsigned char) text.data[text.len - 1])) puts_(&text, " ");
            p++;
        } else {
            put(&text, p++, 1);
        }
    }
    flush_text(items, &text);
    free(text.data);
}

static jstring result(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static void put_meta(Buf *b, const char *label, char *value) {
    if (value != NULL && *value) {
        if (b->len > 0) puts_(b, "\n");
        puts_(b, label);
        puts_(b, value);
    }
    free(value);
}

JNIEXPORT jstring JNICALL Java_com_jalmero_reader_MobiParser_nativeParseMobi(JNIEnv *env, jclass cls, jstring filePath,
                                                                             jstring imageDirPath) {
    (void) cls;
    if (filePath == NULL || imageDirPath == NULL) return result(env, "ERROR:no file");
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    const char *imageDir = (*env)->GetStringUTFChars(env, imageDirPath, NULL);
    char error[256] = "";
    MOBIData *m = mobi_init();
    MOBIRawml *rawml = NULL;
    MOBI_RET ret = m ? mobi_load_filename(m, path) : MOBI_MALLOC_FAILED;
    if (ret != MOBI_SUCCESS) snprintf(error, sizeof error, "ERROR:cannot load the file (libmobi %d)", (int) ret);
    else if (mobi_is_encrypted(m)) snprintf(error, sizeof error, "ERROR:encrypted (DRM)");
    else if ((rawml = mobi_init_rawml(m)) == NULL || (ret = mobi_parse_rawml(rawml, m)) != MOBI_SUCCESS)
        snprintf(error, sizeof error, "ERROR:cannot parse the book (libmobi %d)", (int) ret);

    Buf html = {0}, json = {0}, items = {0}, meta = {0};
    int imageCount = 0;
    if (!*error) {
        for (MOBIPart *part = rawml->markup; part != NULL; part = part->next)
            if (part->type == T_HTML) put(&html, (const char *) part->data, part->size);
        if (html.len == 0) snprintf(error, sizeof error, "ERROR:no text in the book");
    }
    if (!*error) {
        for (MOBIPart *part = rawml->resources; part != NULL; part = part->next) {
            if (!is_image(part->type)) continue;
            char file[4096];
            snprintf(file, sizeof file, "%s/resource%05zu.%s", imageDir, part->uid, mobi_get_filemeta_by_type(part->type).extension);
            FILE *out = fopen(file, "wb");
            if (out == NULL) continue;
            if (fwrite(part->data, 1, part->size, out) == part->size) imageCount++;
            fclose(out);
        }
        /* Without a title the key is left out, so MobiPageLoader falls back to the file name. */
        char *title = mobi_meta_get_title(m);
        puts_(&json, "{");
        if (title != NULL) {
            puts_(&json, "\"title\":");
            put_json(&json, title, strlen(title));
            puts_(&json, ",");
        }
        puts_(&json, "\"html\":");
        put_json(&json, html.data, html.len);
        char count[32];
        snprintf(count, sizeof count, ",\"image_count\":%d", imageCount);
        puts_(&json, count);
        put_meta(&meta, "书名：", title);
        put_meta(&meta, "作者：", mobi_meta_get_author(m));
        puts_(&json, ",\"metadata\":");
        put_json(&json, meta.data ? meta.data : "", meta.len);
        puts_(&items, "[");
        html_items(&items, html.data, imageDir);
        puts_(&items, "]");
        puts_(&json, ",\"items\":");
        put(&json, items.data, items.len);
        puts_(&json, "}");
    }
    jstring out = result(env, *error ? error : json.data);
    free(html.data);
    free(json.data);
    free(items.data);
    free(meta.data);
    mobi_free_rawml(rawml);
    mobi_free(m);
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    (*env)->ReleaseStringUTFChars(env, imageDirPath, imageDir);
    return out;
}
