package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ContentRenderer {
   public static final int $stable;
   public static final long colorBackground;
   public static final long colorOnSurface;
   public static final long colorError;
   public static final long colorAccent;
   public static final long colorBorder;
   public static final long colorQuoteBar;
   public static final long colorDivider;

   static {
      $stable = 0;
      colorBackground = ro.a;
      colorOnSurface = ro.e;
      colorError = ro.f;
      colorAccent = ro.h;
      // colorBorder is also the background of inline code spans in both inline parsers, so
      // changing it changes those spans as well as code blocks.
      colorBorder = c21.d(4280163880L);
      colorQuoteBar = c21.d(4283058778L);
      colorDivider = ro.g;
   }

   // Shows an image block: a spinner while loading, the bitmap once decoded, or a failure note.
   public static final void ImageBlockContent(ImageBlock block, hs composer, int changed) {
      ns composerImpl = (ns) composer;
      composerImpl.c0(-94015474);
      // The block check sets 4 when it reports a change and 2 otherwise. Only 2 with bit 0 clear
      // lets the body below be skipped.
      int dirty = (composerImpl.h(block) ? 4 : 2) | changed;
      if (composerImpl.S(dirty & 1, (dirty & 3) != 2)) {
         String path = block.path;
         boolean pathChanged = composerImpl.f(path);
         Object bitmapSlot = composerImpl.P();
         al1 empty = gs.a;
         // The bitmap slot is recreated whenever the path changes, so a new path starts with null
         // instead of showing the previous image.
         if (pathChanged || bitmapSlot == empty) {
            bitmapSlot = go0.w(null);
            composerImpl.l0(bitmapSlot);
         }
         cs1 bitmapState = (vy0) bitmapSlot;
         boolean pathChangedForLoading = composerImpl.f(path);
         Object loadingSlot = composerImpl.P();
         // Loading is reset to true on a path change, in step with the bitmap slot.
         if (pathChangedForLoading || loadingSlot == empty) {
            loadingSlot = go0.w(Boolean.TRUE);
            composerImpl.l0(loadingSlot);
         }
         cs1 loadingState = (vy0) loadingSlot;
         boolean loaderKeysChanged = composerImpl.f(loadingState) | composerImpl.f(bitmapState) | composerImpl.h(block);
         Object loader = composerImpl.P();
         if (loaderKeysChanged || loader == empty) {
            loader = new q7(block, loadingState, bitmapState, null, 10);
            composerImpl.l0(loader);
         }
         // The loader is tied to the path, so a new path starts a new load into the fresh slots
         // above.
         k22.m(composerImpl, (qa0) loader, path);
         mw0 modifier = mw0.a;
         qm0.e(composerImpl, so1.f(modifier, 8.0F));
         pw0 boxModifier = so1.e(modifier, 1.0F);
         nv0 measurePolicy = gj.d(p3.i, false);
         int compositeKeyHash = Long.hashCode(composerImpl.T);
         f71 localMap = composerImpl.l();
         pw0 materialized = gv0.L(composerImpl, boxModifier);
         at nodeFactory = cs.b;
         composerImpl.e0();
         if (composerImpl.S) {
            composerImpl.k(nodeFactory);
         } else {
            composerImpl.o0();
         }
         zn0.v(composerImpl, cs.e, measurePolicy);
         zn0.v(composerImpl, cs.d, localMap);
         zn0.q(composerImpl, compositeKeyHash, cs.f);
         zn0.u(composerImpl, cs.g);
         zn0.v(composerImpl, cs.c, materialized);
         // A bitmap takes priority over the loading flag. The failure text shows only when loading
         // is false and no bitmap was set.
         if ((Bitmap) bitmapState.getValue() != null) {
            composerImpl.a0(-1373121282);
            Bitmap bitmap = (Bitmap) bitmapState.getValue();
            bx.o(new i7(bitmap), "\u56fe\u7247", so1.e(modifier, 1.0F), lu.c, composerImpl);
            composerImpl.p(false);
         } else if ((Boolean) loadingState.getValue()) {
            composerImpl.a0(-1372829510);
            ab1.a(so1.f(modifier, 24.0F), colorAccent, 2.0F, 0L, 0, 0.0F, composerImpl, 438, 56);
            composerImpl.p(false);
         } else {
            composerImpl.a0(-1372597816);
            long errorSize = vm0.n(12);
            o90 italic = new o90(1);
            zy1.b("[\u56fe\u7247\u52a0\u8f7d\u5931\u8d25]", null, colorError, errorSize, italic, null, null, 0L, null, 0L, 0, false, 0,
                  0, null, composerImpl, 24966, 0, 262090);
            composerImpl.p(false);
         }
         composerImpl.p(true);
         qm0.e(composerImpl, so1.f(modifier, 8.0F));
      } else {
         composerImpl.V();
      }
      qd1 scope = composerImpl.t();
      if (scope != null) {
         scope.d = new c8(changed, 24, block);
      }
   }

   // Renders a single content block with the given base font size.
   public static final void ContentBlockView(ContentBlock block, long fontSize, hs composer, int changed) {
      of topStart = p3.e;
      ns composerImpl = (ns) composer;
      composerImpl.c0(-2009245376);
      int dirty = changed | (composerImpl.f(block) ? 4 : 2) | (composerImpl.e(fontSize) ? 32 : 16);
      // The test is false only when the block check gave 2, the fontSize check gave 16 (2 | 16 =
      // 18), and bit 0 is clear.
      if (composerImpl.S(dirty & 1, (dirty & 0x13) != 18)) {
         mw0 modifier = mw0.a;
         if (block instanceof HeadingBlock) {
            composerImpl.a0(1530379740);
            HeadingBlock heading = (HeadingBlock) block;
            int level = heading.level;
            long headingSize;
            // The scale shrinks with the level: 1.8, 1.5, 1.3 and 1.15 times the base for levels 1
            // to 4, the base itself at level 5, and 0.9 for level 6 or any other value.
            if (level == 1) {
               headingSize = vm0.r(4294967296L, f02.c(fontSize) * 1.8F);
            } else if (level == 2) {
               headingSize = vm0.r(4294967296L, f02.c(fontSize) * 1.5F);
            } else if (level == 3) {
               headingSize = vm0.r(4294967296L, f02.c(fontSize) * 1.3F);
            } else if (level == 4) {
               headingSize = vm0.r(4294967296L, f02.c(fontSize) * 1.15F);
            } else if (level == 5) {
               headingSize = fontSize;
            } else {
               headingSize = vm0.r(4294967296L, f02.c(fontSize) * 0.9F);
            }
            qm0.e(composerImpl, so1.f(modifier, 12.0F));
            vb text = heading.text;
            q90 bold = q90.i;
            zy1.c(text, null, colorOnSurface, headingSize, null, bold, 0L, 0L, 0, false, 0, 0, null, null, null, composerImpl, 1573248, 524202);
            qm0.e(composerImpl, so1.f(modifier, 6.0F));
            composerImpl.p(false);
         } else if (block instanceof ParagraphBlock) {
            composerImpl.a0(1531045062);
            qm0.e(composerImpl, so1.f(modifier, 4.0F));
            vb text = ((ParagraphBlock) block).text;
            // The paragraph line height is 1.6 times the base, so a base of 20 gives 32.
            long lineHeight = vm0.r(4294967296L, f02.c(fontSize) * 1.6F);
            zy1.c(text, null, colorOnSurface, fontSize, null, null, 0L, lineHeight, 0, false, 0, 0, null, null, null, composerImpl,
                  dirty << 9 & 0xe000 | 0x180, 522218);
            qm0.e(composerImpl, so1.f(modifier, 4.0F));
            composerImpl.p(false);
         } else if (block instanceof CodeBlock) {
            composerImpl.a0(1531403701);
            qm0.e(composerImpl, so1.f(modifier, 6.0F));
            pw0 boxModifier = yi0.F(v5.k(so1.e(modifier, 1.0F), colorBorder, yg1.a(6.0F)), 12.0F);
            nv0 measurePolicy = gj.d(topStart, false);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            f71 localMap = composerImpl.l();
            pw0 materialized = gv0.L(composerImpl, boxModifier);
            at nodeFactory = cs.b;
            composerImpl.e0();
            if (composerImpl.S) {
               composerImpl.k(nodeFactory);
            } else {
               composerImpl.o0();
            }
            zn0.v(composerImpl, cs.e, measurePolicy);
            zn0.v(composerImpl, cs.d, localMap);
            zn0.q(composerImpl, compositeKeyHash, cs.f);
            zn0.u(composerImpl, cs.g);
            zn0.v(composerImpl, cs.c, materialized);
            String code = ((CodeBlock) block).code;
            long codeColor = c21.d(4290302120L);
            // Code text is 0.85 times the base size with 1.4 times the base as line height. For
            // example, a base of 20 gives 17 and 28.
            long codeSize = vm0.r(4294967296L, f02.c(fontSize) * 0.85F);
            long codeLineHeight = vm0.r(4294967296L, f02.c(fontSize) * 1.4F);
            zy1.b(code, null, codeColor, codeSize, null, null, nu1.c, 0L, null, codeLineHeight, 0, false, 0, 0, null, composerImpl, 384, 0, 259946);
            composerImpl.p(true);
            qm0.e(composerImpl, so1.f(modifier, 6.0F));
            composerImpl.p(false);
         } else if (block instanceof Quote) {
            composerImpl.a0(1532086724);
            qm0.e(composerImpl, so1.f(modifier, 4.0F));
            pw0 fullWidth = so1.e(modifier, 1.0F);
            xg1 shape = yg1.a(0.0F);
            jr1 barBrush = new jr1(colorQuoteBar);
            pw0 boxModifier = yi0.I(fullWidth.then(new xi(2.0F, barBrush, shape)), 12.0F, 6.0F, 6.0F, 6.0F);
            nv0 measurePolicy = gj.d(topStart, false);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            f71 localMap = composerImpl.l();
            pw0 materialized = gv0.L(composerImpl, boxModifier);
            at nodeFactory = cs.b;
            composerImpl.e0();
            if (composerImpl.S) {
               composerImpl.k(nodeFactory);
            } else {
               composerImpl.o0();
            }
            zn0.v(composerImpl, cs.e, measurePolicy);
            zn0.v(composerImpl, cs.d, localMap);
            zn0.q(composerImpl, compositeKeyHash, cs.f);
            zn0.u(composerImpl, cs.g);
            zn0.v(composerImpl, cs.c, materialized);
            vb text = ((Quote) block).text;
            o90 italic = new o90(1);
            long lineHeight = vm0.r(4294967296L, f02.c(fontSize) * 1.5F);
            zy1.c(text, null, colorError, fontSize, italic, null, 0L, lineHeight, 0, false, 0, 0, null, null, null, composerImpl,
                  dirty << 9 & 0xe000 | 0x180, 522186);
            composerImpl.p(true);
            qm0.e(composerImpl, so1.f(modifier, 4.0F));
            composerImpl.p(false);
         } else if (block instanceof ListItemBlock) {
            composerImpl.a0(1532910518);
            ListItemBlock item = (ListItemBlock) block;
            // Ordered items show their stored number. Unordered ones use a fixed marker and ignore
            // number.
            String marker = item.ordered ? item.number + ". " : "  \u2022  ";
            pw0 rowModifier = yi0.H(so1.e(modifier, 1.0F), 0.0F, 2.0F, 1);
            nf topAlignment = p3.n;
            fh1 rowPolicy = eh1.a(k22.a, topAlignment, composerImpl, 48);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            f71 localMap = composerImpl.l();
            pw0 materialized = gv0.L(composerImpl, rowModifier);
            at nodeFactory = cs.b;
            composerImpl.e0();
            if (composerImpl.S) {
               composerImpl.k(nodeFactory);
            } else {
               composerImpl.o0();
            }
            zn0.v(composerImpl, cs.e, rowPolicy);
            zn0.v(composerImpl, cs.d, localMap);
            zn0.q(composerImpl, compositeKeyHash, cs.f);
            zn0.u(composerImpl, cs.g);
            zn0.v(composerImpl, cs.c, materialized);
            q90 bold = q90.i;
            int fontSizeFlags = dirty << 9 & 0xe000;
            zy1.b(marker, null, colorAccent, fontSize, null, bold, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                  fontSizeFlags | 0x180180, 0, 262058);
            vb text = item.text;
            long lineHeight = vm0.r(4294967296L, f02.c(fontSize) * 1.5F);
            zy1.c(text, new rm0(1.0F, true), colorOnSurface, fontSize, null, null, 0L, lineHeight, 0, false, 0, 0, null, null, null,
                  composerImpl, fontSizeFlags | 0x180, 522216);
            composerImpl.p(true);
            composerImpl.p(false);
         } else if (block instanceof RuleBlock) {
            composerImpl.a0(1533671568);
            qm0.e(composerImpl, so1.f(modifier, 8.0F));
            gj.a(v5.k(so1.f(so1.e(modifier, 1.0F), 1.0F), colorDivider, qk0.N), composerImpl, 6);
            qm0.e(composerImpl, so1.f(modifier, 8.0F));
            composerImpl.p(false);
         } else if (block instanceof ImageBlock) {
            composerImpl.a0(1534002958);
            // Passing 0 makes the image content run its own check on the block.
            ImageBlockContent((ImageBlock) block, composerImpl, 0);
            composerImpl.p(false);
         } else {
            // Any other ContentBlock subtype ends here and returns before the scope step at the
            // end of this method. A new block type needs its own branch above.
            if (!(block instanceof EmptyBlock)) {
               composerImpl.a0(1850484160);
               composerImpl.p(false);
               c.e();
               return;
            }
            composerImpl.a0(1534086689);
            qm0.e(composerImpl, so1.f(modifier, 10.0F));
            composerImpl.p(false);
         }
      } else {
         composerImpl.V();
      }
      qd1 scope = composerImpl.t();
      if (scope != null) {
         scope.d = new j6(block, fontSize, changed);
      }
   }

   // Reader screen for text books: loads the content, restores the saved page and shows the reader controls.
   public static final void TextReaderScreen(ComicBook book, int chapterIndex, ba0 onBack, hs composer, int changed) {
      od0 rectangleShape = qk0.N;
      of centerAlignment = p3.i;
      BookFormat format = book.format;
      String bookId = book.id;
      ns composerImpl = (ns) composer;
      composerImpl.c0(148338489);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composerImpl.h(book) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= composerImpl.d(chapterIndex) ? 32 : 16;
      }
      if ((changed & 0x180) == 0) {
         dirty |= composerImpl.h(onBack) ? 256 : 128;
      }
      qd1 scope;
      // 146 is 2 | 16 | 128, the values the three checks above give when book, chapterIndex and
      // onBack all report no change.
      if (composerImpl.S(dirty & 1, (dirty & 0x93) != 146)) {
         Context context = (Context) composerImpl.j(AndroidCompositionLocals_androidKt.b);
         Object prefsSlot = composerImpl.P();
         al1 empty = gs.a;
         if (prefsSlot == empty) {
            prefsSlot = context.getSharedPreferences("comic_progress_prefs", 0);
            composerImpl.l0(prefsSlot);
         }
         SharedPreferences preferences = (SharedPreferences) prefsSlot;
         dr activity;
         // Contexts that are not dr give null, and that null is still passed to the effects below.
         if (context instanceof dr) {
            activity = (dr) context;
         } else {
            activity = null;
         }
         Object fontSizeSlot = composerImpl.P();
         if (fontSizeSlot == empty) {
            int savedIndex = preferences.getInt("text_reader_font_size", 1);
            Object initialSize;
            // A stored index outside the enum range, whether negative or too large, falls back to
            // MEDIUM. With nothing stored, index 1 is used.
            if (savedIndex >= 0) {
               d50 entries = ReaderFontSize.$ENTRIES;
               if (savedIndex < entries.a()) {
                  initialSize = entries.get(savedIndex);
               } else {
                  initialSize = ReaderFontSize.MEDIUM;
               }
            } else {
               initialSize = ReaderFontSize.MEDIUM;
            }
            fontSizeSlot = go0.w(initialSize);
            composerImpl.l0(fontSizeSlot);
         }
         vy0 fontSizeState = (vy0) fontSizeSlot;
         Object controlsSlot = composerImpl.P();
         if (controlsSlot == empty) {
            controlsSlot = go0.w(Boolean.FALSE);
            composerImpl.l0(controlsSlot);
         }
         cs1 controlsState = (vy0) controlsSlot;
         Object loadingSlot = composerImpl.P();
         if (loadingSlot == empty) {
            loadingSlot = go0.w(Boolean.TRUE);
            composerImpl.l0(loadingSlot);
         }
         vy0 loadingState = (vy0) loadingSlot;
         Object errorSlot = composerImpl.P();
         if (errorSlot == empty) {
            errorSlot = go0.w(Boolean.FALSE);
            composerImpl.l0(errorSlot);
         }
         vy0 errorState = (vy0) errorSlot;
         Object pagesSlot = composerImpl.P();
         l40 emptyList = l40.d;
         if (pagesSlot == empty) {
            pagesSlot = go0.w(emptyList);
            composerImpl.l0(pagesSlot);
         }
         vy0 pagesState = (vy0) pagesSlot;
         boolean idChanged = composerImpl.f(bookId);
         Object pageIndexSlot = composerImpl.P();
         // This is keyed on bookId, so opening another book rereads that book's saved page instead
         // of keeping the old index.
         if (idChanged || pageIndexSlot == empty) {
            // The saved page applies only when the stored unfinished chapter id and the id of the
            // chapter taken from book.chapters agree under zi0.N. Otherwise reading starts at page
            // 0. Keys are built from the book id, for example "b1_unfinished_page_index".
            String unfinishedChapterId = preferences.getString(bookId.concat("_unfinished_chapter_id"), null);
            BookItem chapter = (BookItem) io.o0(book.chapters);
            int savedPage = zi0.N(unfinishedChapterId, chapter != null ? chapter.id : null)
                  ? preferences.getInt(bookId.concat("_unfinished_page_index"), 0) : 0;
            pageIndexSlot = new u51(savedPage);
            composerImpl.l0(pageIndexSlot);
         }
         yx0 pageIndexState = (yx0) pageIndexSlot;
         Object blocksSlot = composerImpl.P();
         if (blocksSlot == empty) {
            blocksSlot = go0.w(emptyList);
            composerImpl.l0(blocksSlot);
         }
         vy0 blocksState = (vy0) blocksSlot;
         Object titleSlot = composerImpl.P();
         if (titleSlot == empty) {
            titleSlot = go0.w(book.title);
            composerImpl.l0(titleSlot);
         }
         vy0 titleState = (vy0) titleSlot;
         zp0 listState = bq0.a(0, composerImpl, 3);
         long fontSizeSp = vm0.n(((ReaderFontSize) fontSizeState.getValue()).sizeSp);
         boolean idChangedForFile = composerImpl.f(bookId);
         Object cacheFileSlot = composerImpl.P();
         if (idChangedForFile || cacheFileSlot == empty) {
            // The file name depends only on bookId.hashCode(), so two ids with equal hash codes
            // share one cache file.
            cacheFileSlot = new File(context.getCacheDir(), k60.h(bookId.hashCode(), "reader_", ".zip"));
            composerImpl.l0(cacheFileSlot);
         }
         File cacheFile = (File) cacheFileSlot;
         boolean activityChanged = composerImpl.h(activity);
         Object activityEffectSlot = composerImpl.P();
         if (activityChanged || activityEffectSlot == empty) {
            activityEffectSlot = new fc1(activity, null, 1);
            composerImpl.l0(activityEffectSlot);
         }
         qa0 activityEffect = (qa0) activityEffectSlot;
         h32 unit = h32.a;
         k22.m(composerImpl, activityEffect, unit);
         boolean disposeKeysChanged = composerImpl.h(activity) | composerImpl.h(context) | composerImpl.h(book) | composerImpl.h(cacheFile);
         Object disposeEffectSlot = composerImpl.P();
         if (disposeKeysChanged || disposeEffectSlot == empty) {
            disposeEffectSlot = new pa(activity, context, book, cacheFile, 8);
            composerImpl.l0(disposeEffectSlot);
         }
         k22.j(unit, (ma0) disposeEffectSlot, composerImpl);
         // (dirty & 0x70) == 32 holds when the chapterIndex check above reported a change, so a
         // new chapter rebuilds the loader.
         boolean loadKeysChanged = composerImpl.h(book) | (dirty & 0x70) == 32 | composerImpl.h(context) | composerImpl.h(preferences)
               | composerImpl.h(cacheFile) | composerImpl.f(pageIndexState);
         Object loadEffectSlot = composerImpl.P();
         if (loadKeysChanged || loadEffectSlot == empty) {
            loadEffectSlot = new sz1(book, chapterIndex, context, preferences, cacheFile, loadingState, errorState, blocksState,
                  titleState, pagesState, pageIndexState, null);
            composerImpl.l0(loadEffectSlot);
         }
         k22.m(composerImpl, (qa0) loadEffectSlot, bookId);
         u51 pageIndex = (u51) pageIndexState;
         Integer currentPage = pageIndex.g();
         Integer pageCount = ((List) pagesState.getValue()).size();
         boolean pageKeysChanged = composerImpl.h(book) | composerImpl.f(pageIndexState) | composerImpl.f(listState) | composerImpl.h(preferences);
         Object pageEffectSlot = composerImpl.P();
         if (pageKeysChanged || pageEffectSlot == empty) {
            pageEffectSlot = new zq1(book, listState, preferences, pagesState, pageIndexState, blocksState, titleState, null);
            composerImpl.l0(pageEffectSlot);
         }
         k22.n(currentPage, pageCount, (qa0) pageEffectSlot, composerImpl);
         boolean loading = (Boolean) loadingState.getValue();
         long background = colorBackground;
         if (loading) {
            composerImpl.a0(-363055592);
            pw0 boxModifier = v5.k(so1.c, background, rectangleShape);
            nv0 measurePolicy = gj.d(centerAlignment, false);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            f71 localMap = composerImpl.l();
            pw0 materialized = gv0.L(composerImpl, boxModifier);
            at nodeFactory = cs.b;
            composerImpl.e0();
            if (composerImpl.S) {
               composerImpl.k(nodeFactory);
            } else {
               composerImpl.o0();
            }
            zn0.v(composerImpl, cs.e, measurePolicy);
            zn0.v(composerImpl, cs.d, localMap);
            zn0.q(composerImpl, compositeKeyHash, cs.f);
            zn0.u(composerImpl, cs.g);
            zn0.v(composerImpl, cs.c, materialized);
            ab1.a(null, colorAccent, 0.0F, 0L, 0, 0.0F, composerImpl, 48, 61);
            composerImpl.p(true);
            composerImpl.p(false);
            // This branch returns early, so it sets the scope itself; the scope step at the end of
            // the method is not reached.
            scope = composerImpl.t();
            if (scope != null) {
               scope.d = new mb1(book, chapterIndex, onBack, changed, 3);
            }
            return;
         }
         composerImpl.a0(-373817335);
         composerImpl.p(false);
         boolean failed = (Boolean) errorState.getValue();
         mw0 modifier = mw0.a;
         // An empty block list is shown the same way as a load error.
         if (failed || ((List) blocksState.getValue()).isEmpty()) {
            composerImpl.a0(-362764037);
            pw0 boxModifier = v5.k(so1.c, background, rectangleShape);
            nv0 measurePolicy = gj.d(centerAlignment, false);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            f71 localMap = composerImpl.l();
            pw0 materialized = gv0.L(composerImpl, boxModifier);
            at nodeFactory = cs.b;
            composerImpl.e0();
            if (composerImpl.S) {
               composerImpl.k(nodeFactory);
            } else {
               composerImpl.o0();
            }
            cb setMeasurePolicy = cs.e;
            zn0.v(composerImpl, setMeasurePolicy, measurePolicy);
            cb setLocalMap = cs.d;
            zn0.v(composerImpl, setLocalMap, localMap);
            cb setKeyHash = cs.f;
            zn0.q(composerImpl, compositeKeyHash, setKeyHash);
            z4 applyKeyHash = cs.g;
            zn0.u(composerImpl, applyKeyHash);
            cb setModifier = cs.c;
            zn0.v(composerImpl, setModifier, materialized);
            mf centerHorizontally = p3.r;
            gp columnPolicy = ep.a(k22.b, centerHorizontally, composerImpl, 48);
            int columnKeyHash = Long.hashCode(composerImpl.T);
            f71 columnLocalMap = composerImpl.l();
            pw0 columnModifier = gv0.L(composerImpl, modifier);
            composerImpl.e0();
            if (composerImpl.S) {
               composerImpl.k(nodeFactory);
            } else {
               composerImpl.o0();
            }
            zn0.v(composerImpl, setMeasurePolicy, columnPolicy);
            zn0.v(composerImpl, setLocalMap, columnLocalMap);
            k60.q(columnKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
            zn0.v(composerImpl, setModifier, columnModifier);
            zy1.b("\u65e0\u6cd5\u52a0\u8f7d\u5185\u5bb9\u3002", null, colorOnSurface, 0L, null, null, null, 0L, null, 0L, 0,
                  false, 0, 0, null, composerImpl, 390, 0, 262138);
            qm0.e(composerImpl, so1.f(modifier, 16.0F));
            gv0.e(onBack, null, false, null, null, null, null, gv0.c_2, composerImpl, dirty >> 6 & 0xe | 0x30000000, 510);
            composerImpl.p(true);
            composerImpl.p(true);
            composerImpl.p(false);
            // This is the same early return as the loading branch, with its own scope step.
            scope = composerImpl.t();
            if (scope != null) {
               scope.d = new mb1(book, chapterIndex, onBack, changed, 4);
            }
            return;
         }
         composerImpl.a0(-373817335);
         composerImpl.p(false);
         int formatOrdinal = format.ordinal();
         // Ordinals 2 and 3 page through pagesState, and every other format shows page 1 of 1.
         // Reordering the BookFormat entries changes which formats page.
         int totalPages = formatOrdinal != 2 && formatOrdinal != 3 ? 1 : ((List) pagesState.getValue()).size();
         int formatOrdinalForPage = format.ordinal();
         // pageIndex is zero-based and the shown number adds 1, so index 0 shows as page 1.
         int pageNumber = formatOrdinalForPage != 2 && formatOrdinalForPage != 3 ? 1 : pageIndex.g() + 1;
         pw0 screenModifier = v5.k(so1.c, background, rectangleShape);
         Object tapHandlerSlot = composerImpl.P();
         // The tap handler is created once, holding controlsState, and reused on every pass.
         if (tapHandlerSlot == empty) {
            tapHandlerSlot = new x6(8, controlsState);
            composerImpl.l0(tapHandlerSlot);
         }
         pw0 tapModifier = du1.a(screenModifier, unit, (PointerInputEventHandler) tapHandlerSlot);
         nv0 measurePolicy = gj.d(p3.e, false);
         int compositeKeyHash = Long.hashCode(composerImpl.T);
         f71 localMap = composerImpl.l();
         pw0 materialized = gv0.L(composerImpl, tapModifier);
         at nodeFactory = cs.b;
         composerImpl.e0();
         if (composerImpl.S) {
            composerImpl.k(nodeFactory);
         } else {
            composerImpl.o0();
         }
         zn0.v(composerImpl, cs.e, measurePolicy);
         zn0.v(composerImpl, cs.d, localMap);
         zn0.q(composerImpl, compositeKeyHash, cs.f);
         zn0.u(composerImpl, cs.g);
         zn0.v(composerImpl, cs.c, materialized);
         p3 boxScope = p3.u;
         zn0.c(null, v5.G(-2012016670, new oz1(listState, fontSizeSp, blocksState), composerImpl), composerImpl, 48);
         // The top and bottom bars both read controlsState, so they always appear and hide
         // together.
         boolean showTopBar = (Boolean) controlsState.getValue();
         z40 topEnter = v40.b(null, 3);
         a60 topExit = v40.c(null, 3);
         qk0.b(showTopBar, boxScope.align(modifier, p3.f), topEnter, topExit, null,
               v5.G(1264736663, new pz1(book, onBack, pageNumber, totalPages, titleState), composerImpl), composerImpl, 200064);
         boolean showBottomBar = (Boolean) controlsState.getValue();
         z40 bottomEnter = v40.b(null, 3);
         a60 bottomExit = v40.c(null, 3);
         qk0.b(showBottomBar, boxScope.align(modifier, p3.l), bottomEnter, bottomExit, null,
               v5.G(-1694530738, new qz1(totalPages, preferences, fontSizeState, pageIndexState, pagesState), composerImpl), composerImpl,
               200064);
         composerImpl.p(true);
      } else {
         composerImpl.V();
      }
      scope = composerImpl.t();
      if (scope == null) {
         return;
      }
      scope.d = new mb1(book, chapterIndex, onBack, changed, 5);
   }

   public static final void setBooleanState(vy0 state, boolean value) {
      state.setValue(value);
   }

   // Splits chapter HTML into content blocks.
   public static final ArrayList parseHtml(String html, String chapterPath, File imageDir, File extractDir) {
      ArrayList blocks = new ArrayList<>();
      int ignoreCase = sd1.f(2);
      // Each removal works on the result of the previous one. Declarations, doctype, head, script
      // and style are removed before block matching so their text never becomes a paragraph.
      Pattern xmlDeclaration = Pattern.compile("<\\?xml[^>]*\\?>", ignoreCase);
      String withoutXml = xmlDeclaration.matcher(html).replaceAll("");
      Pattern doctype = Pattern.compile("<!DOCTYPE[^>]*>", ignoreCase);
      String withoutDoctype = doctype.matcher(withoutXml).replaceAll("");
      qe1[] options = new qe1[2];
      qe1 ignoreCaseOption = qe1.IGNORE_CASE;
      options[0] = ignoreCaseOption;
      qe1 dotAllOption = qe1.DOT_MATCHES_ALL;
      options[1] = dotAllOption;
      int headFlags = 0;
      for (qe1 option : (Set<qe1>) zn0.y(options)) {
         headFlags |= option.d;
      }
      // DOT_MATCHES_ALL lets the match cross line breaks. The lazy .*? stops at the first closing
      // tag, so two separate sections are removed one at a time rather than together with
      // everything between them.
      Pattern head = Pattern.compile("<head[^>]*>.*?</head>", sd1.f(headFlags));
      String withoutHead = head.matcher(withoutDoctype).replaceAll("");
      int scriptFlags = 0;
      for (qe1 option : (Set<qe1>) zn0.y(new qe1[]{ignoreCaseOption, dotAllOption})) {
         scriptFlags |= option.d;
      }
      Pattern script = Pattern.compile("<script[^>]*>.*?</script>", sd1.f(scriptFlags));
      String withoutScripts = script.matcher(withoutHead).replaceAll("");
      int styleFlags = 0;
      for (qe1 option : (Set<qe1>) zn0.y(new qe1[]{ignoreCaseOption, dotAllOption})) {
         styleFlags |= option.d;
      }
      Pattern style = Pattern.compile("<style[^>]*>.*?</style>", sd1.f(styleFlags));
      String withoutStyles = style.matcher(withoutScripts).replaceAll("");
      Set imageOptions = zn0.y(new qe1[]{ignoreCaseOption, dotAllOption});
      // Decode common HTML entities; "&amp;" goes last so escaped entities stay literal.
      String decoded = zs1.N(zs1.N(zs1.N(zs1.N(zs1.N(zs1.N(new pe1(imageOptions).b(withoutStyles, new hm1(extractDir, 7, chapterPath)),
            "&lt;", "<"), "&gt;", ">"), "&quot;", "\""), "&#39;", "'"), "&apos;", "'"), "&nbsp;", " ");
      String decimalDecoded = new pe1("&#(\\d+);").b(decoded, new ix1(5));
      // Example: "&amp;lt;" passes the earlier replacements untouched and only here becomes
      // "&lt;", which then stays as literal text. If this ran before the numeric passes,
      // "&amp;#60;" would end up as "<".
      String hexDecoded = zs1.N(new pe1("&#x([0-9a-fA-F]+);").b(decimalDecoded, new ix1(6)), "&amp;", "&");
      Pattern lineBreak = Pattern.compile("<br\\s*/?>", ignoreCase);
      // Breaks become newlines before block splitting. Otherwise stripTags would delete them and
      // run the lines together.
      String withBreaks = lineBreak.matcher(hexDecoded).replaceAll("\n");
      // Alternation order decides which tag wins when several could match at the same place. Pre
      // comes first so tags inside preformatted text are not split out, and p and div come last.
      // The \3 backreference makes a heading close only with the same level, so <h2>..</h3> does
      // not match as a heading.
      pe1 blockRegex = new pe1("(?is)(<pre[^>]*>.*?</pre>)|(<h([1-6])[^>]*>(.*?)</h\\3>)|(<blockquote[^>]*>(.*?)</blockquote>)|(<[uo]l[^>]*>.*?</[uo]l>)|(<hr\\s*/?>)|(\\[IMG:[^\\]]+\\])|(<p[^>]*>(.*?)</p>)|(<div[^>]*>(.*?)</div>)",
            0);
      // Pairs of (segment type, raw segment content).
      ArrayList segments = new ArrayList<>();
      dz matches = pe1.a(blockRegex, withBreaks);
      gb0 matchIterator = new gb0(matches);
      int position = 0;
      while (matchIterator.hasNext()) {
         ev0 match = (ev0) matchIterator.next();
         ci0 range = match.b();
         dv0 groups = match.c;
         // Text between two block matches, or before the first one, becomes a "text" segment. A
         // gap that comes out empty is skipped.
         if (range.d > position) {
            String text = ss1.q0(withBreaks.substring(position, match.b().d)).toString();
            if (text.length() > 0) {
               segments.add(new l51("text", text));
            }
         }
         // Group numbers here follow blockRegex: 1 pre, 2 heading (3 level, 4 inner), 5 blockquote
         // (6 inner), 7 list, 8 hr, 9 image placeholder, 10 p (11 inner) and 12 div (13 inner).
         // Adding or reordering a group in the pattern shifts these numbers, and every index
         // checked below must move with it.
         if (groups.b(1) != null) {
            Object value = ((cv0) match.a()).get(1);
            segments.add(new l51("pre", value));
         } else if (groups.b(2) != null) {
            Object value = ((cv0) match.a()).get(2);
            segments.add(new l51("header", value));
         } else if (groups.b(5) != null) {
            Object value = ((cv0) match.a()).get(5);
            segments.add(new l51("blockquote", value));
         } else if (groups.b(7) != null) {
            Object value = ((cv0) match.a()).get(7);
            segments.add(new l51("list", value));
         } else if (groups.b(8) != null) {
            segments.add(new l51("hr", ""));
         } else if (groups.b(9) != null) {
            Object value = ((cv0) match.a()).get(9);
            segments.add(new l51("img", value));
         } else if (groups.b(10) != null) {
            Object value = ((cv0) match.a()).get(10);
            segments.add(new l51("p", value));
         } else if (groups.b(12) != null) {
            Object value = ((cv0) match.a()).get(12);
            segments.add(new l51("div", value));
         }
         position = match.b().e + 1;
      }
      // Text after the last match is kept in the same way.
      if (position < withBreaks.length()) {
         String text = ss1.q0(withBreaks.substring(position)).toString();
         if (text.length() > 0) {
            segments.add(new l51("text", text));
         }
      }
      pe1 imagePlaceholder = new pe1("\\[IMG:([^\\]]+)]");
      int size = segments.size();
      int index = 0;
      while (index < size) {
         Object item = segments.get(index);
         index++;
         l51 segment = (l51) item;
         String type = (String) segment.d;
         String content = (String) segment.e;
         switch (type) {
            case "header":
               {
                  Pattern headerPattern = Pattern.compile("(?is)<h([1-6])[^>]*>(.*?)</h\\1>", ignoreCase);
                  Matcher matcher = headerPattern.matcher(content);
                  ev0 match = go0.d(matcher, 0, content);
                  if (match != null) {
                     // The pattern admits only the digits 1 to 6, so parseInt cannot throw here.
                     int level = Integer.parseInt((String) ((cv0) match.a()).get(1));
                     String text = ss1.q0(stripTags((String) ((cv0) match.a()).get(2))).toString();
                     if (text.length() > 0) {
                        vb styled = parseHtmlInline(text);
                        blocks.add(new HeadingBlock(level, styled));
                     }
                  }
                  continue;
               }
            case "p":
               break;
            case "hr":
               {
                  blocks.add(RuleBlock.INSTANCE);
                  continue;
               }
            case "div":
               break;
            case "img":
               {
                  // This turns "[IMG:pics/a.png]" into "pics/a.png".
                  String src = ss1.g0(content, "[IMG:");
                  if (ss1.V(src, "]")) {
                     src = src.substring(0, src.length() - "]".length());
                  }
                  blocks.add(new ImageBlock(imageDir, src));
                  continue;
               }
            case "pre":
               {
                  Pattern openTag = Pattern.compile("^<pre[^>]*>", ignoreCase);
                  String withoutOpen = openTag.matcher(content).replaceAll("");
                  Pattern closeTag = Pattern.compile("</pre>$", ignoreCase);
                  String withoutClose = closeTag.matcher(withoutOpen).replaceAll("");
                  String code = ss1.q0(stripTags(withoutClose)).toString();
                  // Unlike headings, quotes and paragraphs, a pre with no text left still adds a
                  // CodeBlock.
                  blocks.add(new CodeBlock(code));
                  continue;
               }
            case "list":
               {
                  Pattern orderedTag = Pattern.compile("<ol", ignoreCase);
                  String listType;
                  // A list counts as ordered if "<ol" appears anywhere in its content, in any
                  // letter case.
                  if (orderedTag.matcher(content).find()) {
                     listType = "ol";
                  } else {
                     listType = "ul";
                  }
                  dz items = pe1.a(new pe1("(?is)<li[^>]*>(.*?)</li>", 0), content);
                  gb0 itemIterator = new gb0(items);
                  // Numbers count only items that kept text, so an empty <li> leaves no gap.
                  // Unordered items always get 0.
                  int nextNumber = 1;
                  while (itemIterator.hasNext()) {
                     String itemText = ss1.q0(stripTags((String) ((cv0) ((ev0) itemIterator.next()).a()).get(1))).toString();
                     if (itemText.length() > 0) {
                        vb styled = parseHtmlInline(itemText);
                        boolean ordered = listType.equals("ol");
                        int number;
                        if (listType.equals("ol")) {
                           number = nextNumber;
                           nextNumber++;
                        } else {
                           number = 0;
                        }
                        blocks.add(new ListItemBlock(styled, ordered, number));
                     }
                  }
                  continue;
               }
            case "text":
               break;
            case "blockquote":
               {
                  Pattern openTag = Pattern.compile("^<blockquote[^>]*>", ignoreCase);
                  String withoutOpen = openTag.matcher(content).replaceAll("");
                  Pattern closeTag = Pattern.compile("</blockquote>$", ignoreCase);
                  String withoutClose = closeTag.matcher(withoutOpen).replaceAll("");
                  String text = ss1.q0(stripTags(withoutClose)).toString();
                  if (text.length() > 0) {
                     vb styled = parseHtmlInline(text);
                     blocks.add(new Quote(styled));
                  }
                  continue;
               }
            default:
               continue;
         }
         // Only p, div and text reach this point, because every other type continues out of the
         // switch. Text segments have no outer tag, so they go straight to tag stripping.
         if (type.equals("p")) {
            Pattern openTag = Pattern.compile("^<p[^>]*>", ignoreCase);
            String withoutOpen = openTag.matcher(content).replaceAll("");
            Pattern closeTag = Pattern.compile("</p>$", ignoreCase);
            content = closeTag.matcher(withoutOpen).replaceAll("");
         } else if (type.equals("div")) {
            Pattern openTag = Pattern.compile("^<div[^>]*>", ignoreCase);
            String withoutOpen = openTag.matcher(content).replaceAll("");
            Pattern closeTag = Pattern.compile("</div>$", ignoreCase);
            content = closeTag.matcher(withoutOpen).replaceAll("");
         }
         String text = ss1.q0(stripTags(content)).toString();
         if (text.length() > 0) {
            // If the stripped text holds any [IMG:...] placeholder, one ImageBlock is added per
            // placeholder and the rest of the text is not emitted. For example, "see [IMG:a.png]
            // here" yields only an image for a.png.
            List images = ln1.T(pe1.a(imagePlaceholder, text));
            if (!images.isEmpty()) {
               for (ev0 image : (List<ev0>) images) {
                  String src = (String) ((cv0) image.a()).get(1);
                  blocks.add(new ImageBlock(imageDir, src));
               }
            } else {
               vb styled = parseHtmlInline(text);
               blocks.add(new ParagraphBlock(styled));
            }
         }
      }
      return blocks;
   }

   // Applies **bold**, *italic* and `code` markdown spans.
   public static final vb parseMarkdownInline(String text) {
      tb builder = new tb();
      int i = 0;
      while (i < text.length()) {
         int next = i + 1;
         int length = text.length();
         StringBuilder buffer = builder.d;
         // Spans do not nest, because the inner text is appended as it is. In "**a *b* c**" the
         // inner asterisks stay visible.
         if (next < length && text.charAt(i) == '*' && text.charAt(next) == '*') {
            int start = i + 2;
            int end = ss1.Z(text, "**", start, 4);
            // With no closing pair past the opening one, control falls through and the asterisks
            // are copied one by one as plain text.
            if (end > next) {
               builder.d(new nr1(0L, 0L, q90.i, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531));
               buffer.append(text.substring(start, end));
               builder.c();
               i = end + 2;
               continue;
            }
         }
         // A single asterisk opens italic only when the next character is not another asterisk.
         if (text.charAt(i) == '*' && (next >= text.length() || text.charAt(next) != '*')) {
            int end = ss1.Y(text, '*', next, 4);
            if (end > next) {
               int after = end + 1;
               // A closing asterisk followed by another asterisk cancels the italic, and the
               // opening asterisk is then kept as text.
               if (after >= text.length() || text.charAt(after) != '*') {
                  builder.d(new nr1(0L, 0L, null, new o90(1), null, null, null, 0L, null, null, null, 0L, null, null,
                        65527));
                  buffer.append(text.substring(next, end));
                  builder.c();
                  i = after;
                  continue;
               }
            }
         }
         if (text.charAt(i) == '`') {
            int end = ss1.Y(text, '`', next, 4);
            if (end > next) {
               builder.d(new nr1(0L, 0L, null, null, null, nu1.c, null, 0L, null, null, null, colorBorder, null, null, 63455));
               buffer.append(text.substring(next, end));
               builder.c();
               // This skips past the closing backtick, so neither backtick is shown.
               i = end + 1;
               continue;
            }
         }
         buffer.append(text.charAt(i));
         i = next;
      }
      return builder.e();
   }

   // Applies inline HTML tags (b/strong, i/em, a, code, br); other tags are dropped.
   public static final vb parseHtmlInline(String text) {
      tb builder = new tb();
      int i = 0;
      while (i < text.length()) {
         char current = text.charAt(i);
         StringBuilder buffer = builder.d;
         if (current == '<') {
            int tagEnd = ss1.Y(text, '>', i, 4);
            if (tagEnd > i) {
               i++;
               String tagBody = ss1.q0(text.substring(i, tagEnd)).toString();
               // The tag name ends at the first whitespace or slash. "a href=x" gives "a", and
               // "br/" gives "br".
               Pattern separator = Pattern.compile("[\\s/]");
               Matcher matcher = separator.matcher(tagBody);
               List parts;
               if (!matcher.find()) {
                  parts = gv0.I(tagBody.toString());
               } else {
                  ArrayList tokens = new ArrayList<>(10);
                  int tokenStart = 0;
                  do {
                     tokens.add(tagBody.subSequence(tokenStart, matcher.start()).toString());
                     tokenStart = matcher.end();
                  } while (matcher.find());
                  tokens.add(tagBody.subSequence(tokenStart, tagBody.length()).toString());
                  parts = tokens;
               }
               // Locale.ROOT keeps the lowercase mapping the same on every device. Under a Turkish
               // locale, "I" would not lower to "i".
               String tag = ((String) parts.get(0)).toLowerCase(Locale.ROOT);
               boolean closing = zs1.P(tag, "/", false);
               if (closing) {
                  tag = tag.substring(1);
               }
               switch (tag) {
                  case "br":
                     buffer.append("\n");
                     break;
                  case "a":
                     if (!closing) {
                        builder.d(new nr1(colorAccent, 0L, null, null, null, null, null, 0L, null, null,
                              null, 0L, null, null, 65534));
                     } else {
                        builder.c();
                     }
                     break;
                  case "code":
                     if (!closing) {
                        builder.d(new nr1(0L, 0L, null, null, null, nu1.c, null, 0L, null, null, null,
                              colorBorder, null, null, 63455));
                     } else {
                        builder.c();
                     }
                     break;
                  case "em":
                  case "i":
                     if (!closing) {
                        builder.d(new nr1(0L, 0L, null, new o90(1), null, null, null, 0L, null, null, null, 0L,
                              null, null, 65527));
                     } else {
                        builder.c();
                     }
                     break;
                  case "strong":
                  case "b":
                     if (!closing) {
                        builder.d(new nr1(0L, 0L, q90.i, null, null, null, null, 0L, null, null, null, 0L, null, null,
                              65531));
                     } else {
                        builder.c();
                     }
                     break;
                  default:
                     break;
               }
               // The whole tag, attributes included, is skipped and none of its text is shown.
               i = tagEnd + 1;
               continue;
            }
         }
         buffer.append(text.charAt(i));
         i++;
      }
      return builder.e();
   }

   // Splits markdown text into content blocks, one per line except for fenced code.
   public static ArrayList parseMarkdown(String markdown) {
      ArrayList blocks = new ArrayList<>();
      List lines = ss1.e0(markdown);
      int i = 0;
      while (i < lines.size()) {
         String line = (String) lines.get(i);
         String trimmed = ss1.q0(line).toString();
         Pattern imagePattern = Pattern.compile("^\\[IMG:(.+)]$");
         Matcher imageMatcher = imagePattern.matcher(trimmed);
         ev0 imageMatch = go0.d(imageMatcher, 0, trimmed);
         if (imageMatch != null) {
            String src = (String) ((cv0) imageMatch.a()).get(1);
            // The placeholder must be the whole trimmed line. Markdown images get no directory,
            // whereas parseHtml passes imageDir.
            blocks.add(new ImageBlock(null, src));
         } else {
            // A fence line may carry text after the backticks, and that text is ignored. Lines
            // inside the fence are kept untrimmed, and an unclosed fence takes every remaining
            // line.
            if (zs1.P(trimmed, "```", false)) {
               StringBuilder code = new StringBuilder();
               while (true) {
                  i++;
                  if (i >= lines.size() || zs1.P(ss1.q0((String) lines.get(i)).toString(), "```", false)) {
                     break;
                  }
                  code.append((String) lines.get(i));
                  code.append("\n");
               }
               // This steps past the closing fence. The continue below skips the shared i++, so
               // the step is not applied twice.
               if (i < lines.size()) {
                  i++;
               }
               String codeText = code.toString();
               // Drop trailing whitespace.
               int end = codeText.length();
               while (end > 0 && j82.z(codeText.charAt(end - 1))) {
                  end--;
               }
               // Leading whitespace is kept so the indentation of the first line survives.
               String trimmedCode = codeText.subSequence(0, end).toString();
               blocks.add(new CodeBlock(trimmedCode));
               continue;
            }
            if (trimmed.length() == 0) {
               // Each blank line becomes its own EmptyBlock, so consecutive blank lines add up to
               // more vertical space.
               blocks.add(EmptyBlock.INSTANCE);
            } else if (trimmed.equals("***") || trimmed.equals("---") || trimmed.equals("___")) {
               blocks.add(RuleBlock.INSTANCE);
            } else {
               // A heading needs at most six hashes followed by whitespace, so "#Title" and
               // "####### x" stay paragraphs.
               Pattern headingPattern = Pattern.compile("^(#{1,6})\\s+(.+)$");
               Matcher headingMatcher = headingPattern.matcher(trimmed);
               ev0 headingMatch = go0.d(headingMatcher, 0, trimmed);
               if (headingMatch != null) {
                  int level = ((String) ((cv0) headingMatch.a()).get(1)).length();
                  vb styled = parseMarkdownInline(ss1.q0((String) ((cv0) headingMatch.a()).get(2)).toString());
                  blocks.add(new HeadingBlock(level, styled));
               } else if (zs1.P(trimmed, ">", false)) {
                  // Only one leading '>' is removed, so "> > a" keeps the inner marker in the
                  // quote text.
                  vb styled = parseMarkdownInline(ss1.q0(ss1.g0(trimmed, ">")).toString());
                  blocks.add(new Quote(styled));
               } else {
                  // Whitespace is required after the marker, so "*word*" is not a list item and is
                  // parsed as a paragraph.
                  Pattern bulletPattern = Pattern.compile("^[-*+]\\s+(.+)$");
                  Matcher bulletMatcher = bulletPattern.matcher(trimmed);
                  ev0 bulletMatch = go0.d(bulletMatcher, 0, trimmed);
                  if (bulletMatch != null) {
                     vb styled = parseMarkdownInline((String) ((cv0) bulletMatch.a()).get(1));
                     blocks.add(new ListItemBlock(styled, false, 0));
                  } else {
                     Pattern orderedPattern = Pattern.compile("^(\\d+)\\.\\s+(.+)$");
                     Matcher orderedMatcher = orderedPattern.matcher(trimmed);
                     ev0 orderedMatch = go0.d(orderedMatcher, 0, trimmed);
                     if (orderedMatch != null) {
                        String numberText = (String) ((cv0) orderedMatch.a()).get(1);
                        Integer parsed = zs1.Q(numberText, 10);
                        // The written number is kept rather than renumbered, so "3. x" shows 3. A
                        // null parse result falls back to 1.
                        int number = parsed != null ? parsed.intValue() : 1;
                        vb styled = parseMarkdownInline((String) ((cv0) orderedMatch.a()).get(2));
                        blocks.add(new ListItemBlock(styled, true, number));
                     } else {
                        // This uses the untrimmed line, so leading spaces stay in the paragraph.
                        vb styled = parseMarkdownInline(line);
                        blocks.add(new ParagraphBlock(styled));
                     }
                  }
               }
            }
         }
         i++;
      }
      return blocks;
   }

   // Removes every HTML tag from the text.
   public static final String stripTags(String html) {
      // This removes everything from '<' to the next '>'. "a < b > c" becomes "a  c", while "<>"
      // is left as it is.
      Pattern tag = Pattern.compile("<[^>]+>");
      return tag.matcher(html).replaceAll("");
   }
}
