/*
 * Turns chapter HTML or markdown into lists of ContentBlock values and draws them with Compose.
 * parseHtml and parseMarkdown build the blocks: parseHtml relies on stripTags and parseHtmlInline
 * for text, and parseMarkdown relies on parseMarkdownInline. ContentBlockView draws one block and
 * hands image blocks to ImageBlockContent, which loads its bitmap in an effect keyed on the image
 * path. TextReaderScreen keeps the reader's state in remembered snapshot states and restores the
 * font size and saved page from SharedPreferences. It starts the activity, loading and page
 * effects, then shows a spinner, a failure view or the block list with top and bottom bars that
 * appear and hide together. The static colours are shared by all the drawing code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.activity.ComponentActivity;
import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public abstract class ContentRenderer {
   public static final int $stable;
   /**
    * colorError takes the palette's secondary colour and is used both for quote text and for the
    * image failure note. colorBorder also colours the code block background and inline code spans.
    */
   public static final long colorBackground;
   public static final long colorOnSurface;
   public static final long colorError;
   public static final long colorAccent;
   public static final long colorBorder;
   public static final long colorQuoteBar;
   public static final long colorDivider;

   static {
      $stable = 0;
      colorBackground = ReaderPalette.background;
      colorOnSurface = ReaderPalette.onSurface;
      colorError = ReaderPalette.secondary;
      colorAccent = ReaderPalette.accent;
      // colorBorder and colorQuoteBar are fixed colour values rather than palette entries, so a
      // palette change leaves them as they are.
      colorBorder = ColorKt.Color(4280163880L);
      colorQuoteBar = ColorKt.Color(4283058778L);
      colorDivider = ReaderPalette.divider;
   }

   // Shows an image block: a spinner while loading, the bitmap once decoded, or a failure note.
   public static final void ImageBlockContent(ImageBlock block, Composer composer, int changed) {
      Composer composerImpl = composer.startRestartGroup(-94015474);
      // dirty merges the caller's flags with whether block changed. When the runtime reports no
      // change and no forced run, shouldExecute is false and the body is skipped through
      // skipToGroupEnd.
      int dirty = (composerImpl.changedInstance(block) ? 4 : 2) | changed;
      if (composerImpl.shouldExecute((dirty & 3) != 2, dirty & 1)) {
         String path = block.path;
         boolean pathChanged = composerImpl.changed(path);
         Object bitmapSlot = composerImpl.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         // Both states are keyed on the path. A new path gives a fresh bitmap of null and a
         // loading flag of true, so the previous image never shows under a new path.
         if (pathChanged || bitmapSlot == empty) {
            bitmapSlot = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(bitmapSlot);
         }
         MutableState bitmapState = (MutableState) bitmapSlot;
         boolean pathChangedForLoading = composerImpl.changed(path);
         Object loadingSlot = composerImpl.rememberedValue();
         if (pathChangedForLoading || loadingSlot == empty) {
            loadingSlot = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(loadingSlot);
         }
         MutableState loadingState = (MutableState) loadingSlot;
         // TextReaderParts.imageLoader receives both states, and the branch further down reads
         // them to choose what to draw. The lambda is rebuilt when either state object or the
         // block instance changes.
         boolean loaderKeysChanged = composerImpl.changed(loadingState) | composerImpl.changed(bitmapState) | composerImpl.changedInstance(block);
         Object loader = composerImpl.rememberedValue();
         if (loaderKeysChanged || loader == empty) {
            loader = TextReaderParts.imageLoader(block, loadingState, bitmapState);
            composerImpl.updateRememberedValue(loader);
         }
         // LaunchedEffect is keyed on path only. A rebuilt loader lambda does not restart a
         // running load, but a new path cancels the old coroutine and starts the new one.
         EffectsKt.LaunchedEffect(path, (Function2) loader, composerImpl, 0);
         Modifier.Companion modifier = Modifier.Companion;
         // An 8 spacer above and below separates the image from the blocks around it. The
         // full-width box between them centres whichever of the three views is shown.
         SpacerKt.Spacer(ComposeCalls.height(modifier, 8.0F), composerImpl, 0);
         Modifier boxModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
         MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
         int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
         CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
         Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
         Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
         // The box node is created on the first composition and reused on later ones. Its measure
         // policy, composition locals, key hash and modifier must be set before its children are
         // emitted up to endNode.
         composerImpl.startReusableNode();
         if (composerImpl.getInserting()) {
            composerImpl.createNode(nodeFactory);
         } else {
            composerImpl.useNode();
         }
         ComposeCalls.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposeCalls.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         ComposeCalls.set(composerImpl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
         ComposeCalls.reconcile(composerImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
         ComposeCalls.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
         // A decoded bitmap wins even while loading is still true. Otherwise a spinner shows while
         // loading, and the failure note appears only once loading is false and no bitmap exists.
         if (bitmapState.getValue() != null) {
            composerImpl.startReplaceGroup(-1373121282);
            Bitmap bitmap = (Bitmap) bitmapState.getValue();
            // FillWidth scales the bitmap to the full box width and keeps its aspect ratio, so a
            // tall image makes the box tall.
            ComposeCalls.image(AndroidImageBitmap_androidKt.asImageBitmap(bitmap), "\u56fe\u7247", SizeKt.fillMaxWidth(modifier, 1.0F), null, ContentScale.Companion.getFillWidth(), 0.0F, null, 0, composerImpl, 0, 232);
            composerImpl.endReplaceGroup();
         } else if ((Boolean) loadingState.getValue()) {
            composerImpl.startReplaceGroup(-1372829510);
            ComposeCalls.circularProgressIndicator(ComposeCalls.height(modifier, 24.0F), colorAccent, 2.0F, 0L, 0, 0.0F, composerImpl, 438, 56);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(-1372597816);
            long errorSize = TextUnitKt.getSp(12);
            FontStyle italic = ComposeCalls.italic();
            ComposeCalls.text("[\u56fe\u7247\u52a0\u8f7d\u5931\u8d25]", null, colorError, null, errorSize, italic, null, null, 0L, null, null, 0L, 0, false, 0,
                  0, null, null, composerImpl, 24966, 0, 262090);
            composerImpl.endReplaceGroup();
         }
         composerImpl.endNode();
         SpacerKt.Spacer(ComposeCalls.height(modifier, 8.0F), composerImpl, 0);
      } else {
         composerImpl.skipToGroupEnd();
      }
      // The restart lambda lets the runtime recompose only this function, calling it again with
      // the same block.
      ScopeUpdateScope scope = composerImpl.endRestartGroup();
      if (scope != null) {
         scope.updateScope((c, i) -> {
            ImageBlockContent(block, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return Unit.INSTANCE;
         });
      }
   }

   // Renders a single content block with the given base font size.
   public static final void ContentBlockView(ContentBlock block, long fontSize, Composer composer, int changed) {
      Alignment topStart = Alignment.Companion.getTopStart();
      Composer composerImpl = composer.startRestartGroup(-2009245376);
      // dirty records whether block and fontSize changed. If neither changed and no run is forced,
      // the body is skipped.
      int dirty = changed | (composerImpl.changed(block) ? 4 : 2) | (composerImpl.changed(fontSize) ? 32 : 16);
      if (composerImpl.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
         Modifier.Companion modifier = Modifier.Companion;
         // Each block type gets its own replace group with a distinct key. A slot that switches
         // from one type to another then drops the old subtree instead of reusing its nodes.
         if (block instanceof HeadingBlock) {
            composerImpl.startReplaceGroup(1530379740);
            HeadingBlock heading = (HeadingBlock) block;
            int level = heading.level;
            long headingSize;
            // Heading size scales the base size. For a 16 sp base, level 1 gives 28.8, level 2
            // gives 24, level 3 gives 20.8, level 4 gives 18.4 and level 5 keeps 16. Level 6 and
            // any other value, such as 0 or 7, give 14.4.
            if (level == 1) {
               headingSize = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.8F);
            } else if (level == 2) {
               headingSize = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.5F);
            } else if (level == 3) {
               headingSize = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.3F);
            } else if (level == 4) {
               headingSize = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.15F);
            } else if (level == 5) {
               headingSize = fontSize;
            } else {
               headingSize = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 0.9F);
            }
            // Headings get 12 of space above and 6 below, which is more than paragraphs get.
            SpacerKt.Spacer(ComposeCalls.height(modifier, 12.0F), composerImpl, 0);
            AnnotatedString text = heading.text;
            FontWeight bold = FontWeight.Companion.getBold();
            ComposeCalls.text(text, null, colorOnSurface, null, headingSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, composerImpl, 1573248, 0, 524202);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 6.0F), composerImpl, 0);
            composerImpl.endReplaceGroup();
         } else if (block instanceof ParagraphBlock) {
            composerImpl.startReplaceGroup(1531045062);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 4.0F), composerImpl, 0);
            AnnotatedString text = ((ParagraphBlock) block).text;
            // Paragraph line height is 1.6 times the base size, so a 16 sp base gives 25.6 sp
            // lines.
            long lineHeight = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.6F);
            ComposeCalls.text(text, null, colorOnSurface, null, fontSize, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, null, composerImpl,
                  dirty << 9 & 0xe000 | 0x180, 0, 522218);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 4.0F), composerImpl, 0);
            composerImpl.endReplaceGroup();
         } else if (block instanceof CodeBlock) {
            composerImpl.startReplaceGroup(1531403701);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 6.0F), composerImpl, 0);
            // The code box is full width with a rounded background in colorBorder at radius 6.
            // Padding 12 is applied after the background, so the text sits inset inside the
            // coloured area.
            Modifier boxModifier = ComposeCalls.padding(ComposeCalls.background(SizeKt.fillMaxWidth(modifier, 1.0F), colorBorder, ComposeCalls.roundedCornerShape(6.0F)), 12.0F);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
               composerImpl.createNode(nodeFactory);
            } else {
               composerImpl.useNode();
            }
            ComposeCalls.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeCalls.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeCalls.set(composerImpl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeCalls.reconcile(composerImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeCalls.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            String code = ((CodeBlock) block).code;
            // Code text uses a fixed colour, a monospace font, 0.85 times the base size and 1.4
            // times for line height, so a 16 sp base gives 13.6 sp text on 22.4 sp lines. The raw
            // code string is drawn without inline styling.
            long codeColor = ColorKt.Color(4290302120L);
            long codeSize = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 0.85F);
            long codeLineHeight = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.4F);
            ComposeCalls.text(code, null, codeColor, null, codeSize, null, null, FontFamily.Companion.getMonospace(), 0L, null, null, codeLineHeight, 0, false, 0, 0, null, null, composerImpl, 384, 0, 259946);
            composerImpl.endNode();
            SpacerKt.Spacer(ComposeCalls.height(modifier, 6.0F), composerImpl, 0);
            composerImpl.endReplaceGroup();
         } else if (block instanceof Quote) {
            composerImpl.startReplaceGroup(1532086724);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 4.0F), composerImpl, 0);
            Modifier fullWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
            // A zero corner radius makes the 2-wide border a plain rectangle around the whole
            // quote. The padding after it uses 12 for the first value and 6 for the rest, which
            // keeps the text clear of the border.
            RoundedCornerShape shape = ComposeCalls.roundedCornerShape(0.0F);
            Modifier boxModifier = ComposeCalls.padding(ComposeCalls.border(fullWidth, 2.0F, colorQuoteBar, shape), 12.0F, 6.0F, 6.0F, 6.0F);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
               composerImpl.createNode(nodeFactory);
            } else {
               composerImpl.useNode();
            }
            ComposeCalls.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeCalls.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeCalls.set(composerImpl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeCalls.reconcile(composerImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeCalls.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            AnnotatedString text = ((Quote) block).content;
            FontStyle italic = ComposeCalls.italic();
            long lineHeight = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.5F);
            // Quote text is italic in colorError at the base size, with line height 1.5 times the
            // base.
            ComposeCalls.text(text, null, colorError, null, fontSize, italic, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, null, composerImpl,
                  dirty << 9 & 0xe000 | 0x180, 0, 522186);
            composerImpl.endNode();
            SpacerKt.Spacer(ComposeCalls.height(modifier, 4.0F), composerImpl, 0);
            composerImpl.endReplaceGroup();
         } else if (block instanceof ListItemBlock) {
            composerImpl.startReplaceGroup(1532910518);
            ListItemBlock item = (ListItemBlock) block;
            // Ordered items show their stored number followed by a dot, so 3 gives "3. ".
            // Unordered items show a bullet padded with spaces and ignore the number field.
            String marker = item.ordered ? item.number + ". " : "  \u2022  ";
            Modifier rowModifier = ComposeCalls.padding(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 2.0F);
            Alignment.Vertical topAlignment = Alignment.Companion.getTop();
            // Top alignment keeps the marker level with the first line when the item text wraps.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), topAlignment, composerImpl, 48);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
               composerImpl.createNode(nodeFactory);
            } else {
               composerImpl.useNode();
            }
            ComposeCalls.set(composerImpl, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeCalls.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeCalls.set(composerImpl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeCalls.reconcile(composerImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeCalls.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            FontWeight bold = FontWeight.Companion.getBold();
            int fontSizeFlags = dirty << 9 & 0xe000;
            ComposeCalls.text(marker, null, colorAccent, null, fontSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                  fontSizeFlags | 0x180180, 0, 262058);
            AnnotatedString text = item.text;
            long lineHeight = TextUnitKt.pack(4294967296L, ComposeCalls.spValue(fontSize) * 1.5F);
            // weight 1 with fill gives the text all the width left after the marker, so long items
            // wrap beside the marker rather than under it.
            ComposeCalls.text(text, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), colorOnSurface, null, fontSize, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, null,
                  composerImpl, fontSizeFlags | 0x180, 0, 522216);
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
         } else if (block instanceof RuleBlock) {
            composerImpl.startReplaceGroup(1533671568);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 8.0F), composerImpl, 0);
            // The rule is a 1-high, full-width box filled with the divider colour, with 8 of space
            // on each side.
            BoxKt.Box(ComposeCalls.background(ComposeCalls.height(SizeKt.fillMaxWidth(modifier, 1.0F), 1.0F), colorDivider, RectangleShapeKt.getRectangleShape()), composerImpl, 6);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 8.0F), composerImpl, 0);
            composerImpl.endReplaceGroup();
         } else if (block instanceof ImageBlock) {
            composerImpl.startReplaceGroup(1534002958);
            // Image blocks draw through ImageBlockContent, which holds its own path-keyed state.
            ImageBlockContent((ImageBlock) block, composerImpl, 0);
            composerImpl.endReplaceGroup();
         } else {
            // Any other ContentBlock subtype ends here with NoWhenBranchMatchedException. A new block
            // type needs its own branch above.
            if (!(block instanceof EmptyBlock)) {
               composerImpl.startReplaceGroup(1850484160);
               composerImpl.endReplaceGroup();
               throw new NoWhenBranchMatchedException();
            }
            composerImpl.startReplaceGroup(1534086689);
            // EmptyBlock, which parseMarkdown makes for blank lines, draws only a 10-high gap.
            SpacerKt.Spacer(ComposeCalls.height(modifier, 10.0F), composerImpl, 0);
            composerImpl.endReplaceGroup();
         }
      } else {
         composerImpl.skipToGroupEnd();
      }
      ScopeUpdateScope scope = composerImpl.endRestartGroup();
      if (scope != null) {
         scope.updateScope((c, i) -> {
            ContentBlockView(block, fontSize, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return Unit.INSTANCE;
         });
      }
   }

   // Reader screen for text books: loads the content, restores the saved page and shows the reader controls.
   public static final void TextReaderScreen(ComicBook book, int chapterIndex, Function0 onBack, Composer composer, int changed) {
      Shape rectangleShape = RectangleShapeKt.getRectangleShape();
      Alignment centerAlignment = Alignment.Companion.getCenter();
      BookType format = book.bookType;
      String bookId = book.id;
      Composer composerImpl = composer.startRestartGroup(148338489);
      int dirty;
      // When changed already carries bits for a parameter, the caller's knowledge is kept. Only
      // otherwise is each of book, chapterIndex and onBack compared here.
      if ((changed & 6) == 0) {
         dirty = (composerImpl.changedInstance(book) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= composerImpl.changed(chapterIndex) ? 32 : 16;
      }
      if ((changed & 0x180) == 0) {
         dirty |= composerImpl.changedInstance(onBack) ? 256 : 128;
      }
      ScopeUpdateScope scope;
      if (composerImpl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
         Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
         Object prefsSlot = composerImpl.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         // The SharedPreferences handle is remembered with no key, so it is fetched once for the
         // life of this call site, even if the context changes later.
         if (prefsSlot == empty) {
            prefsSlot = context.getSharedPreferences("comic_progress_prefs", Context.MODE_PRIVATE);
            composerImpl.updateRememberedValue(prefsSlot);
         }
         SharedPreferences preferences = (SharedPreferences) prefsSlot;
         ComponentActivity activity;
         // Contexts that are not a ComponentActivity give null, and that null is still passed to the effects below.
         if (context instanceof ComponentActivity) {
            activity = (ComponentActivity) context;
         } else {
            activity = null;
         }
         Object fontSizeSlot = composerImpl.rememberedValue();
         if (fontSizeSlot == empty) {
            // The font size is stored as an index into the ReaderFontSize entries, and with
            // nothing saved index 1 is used. A negative index, or one at or past the entry count,
            // falls back to MEDIUM.
            int savedIndex = preferences.getInt("text_reader_font_size", 1);
            Object initialSize;
            if (savedIndex >= 0) {
               EnumEntries entries = ReaderFontSize.getEntries();
               if (savedIndex < entries.size()) {
                  initialSize = entries.get(savedIndex);
               } else {
                  initialSize = ReaderFontSize.MEDIUM;
               }
            } else {
               initialSize = ReaderFontSize.MEDIUM;
            }
            fontSizeSlot = SnapshotStateKt.mutableStateOf(initialSize, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(fontSizeSlot);
         }
         MutableState fontSizeState = (MutableState) fontSizeSlot;
         // controlsState starts false, so both bars stay hidden until it becomes true. The tap
         // handler and both bars share this one state.
         Object controlsSlot = composerImpl.rememberedValue();
         if (controlsSlot == empty) {
            controlsSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(controlsSlot);
         }
         MutableState controlsState = (MutableState) controlsSlot;
         // loadingState starts true, so the first pass shows the spinner. errorState starts false.
         Object loadingSlot = composerImpl.rememberedValue();
         if (loadingSlot == empty) {
            loadingSlot = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(loadingSlot);
         }
         MutableState loadingState = (MutableState) loadingSlot;
         Object errorSlot = composerImpl.rememberedValue();
         if (errorSlot == empty) {
            errorSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(errorSlot);
         }
         MutableState errorState = (MutableState) errorSlot;
         // pagesState and blocksState start as the same empty list. An empty block list after
         // loading is treated like a failure further down.
         Object pagesSlot = composerImpl.rememberedValue();
         List emptyList = CollectionsKt.emptyList();
         if (pagesSlot == empty) {
            pagesSlot = SnapshotStateKt.mutableStateOf(emptyList, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(pagesSlot);
         }
         MutableState pagesState = (MutableState) pagesSlot;
         // This state is keyed on bookId, so opening another book recomputes the start page. A
         // change to chapterIndex alone keeps the current value.
         boolean idChanged = composerImpl.changed(bookId);
         Object pageIndexSlot = composerImpl.rememberedValue();
         if (idChanged || pageIndexSlot == empty) {
            // The saved page applies only when the stored unfinished chapter id and the id of the
            // opened chapter (chapterIndex in book.chapters) are equal. Otherwise reading starts at
            // page 0. Keys are built from the book id, for example "b1_unfinished_page_index".
            String unfinishedChapterId = preferences.getString(bookId.concat("_unfinished_chapter_id"), null);
            BookItem chapter = (BookItem) CollectionsKt.getOrNull(book.chapters, chapterIndex);
            int savedPage = Intrinsics.areEqual(unfinishedChapterId, chapter != null ? chapter.id : null)
                  ? preferences.getInt(bookId.concat("_unfinished_page_index"), 0) : 0;
            pageIndexSlot = SnapshotIntStateKt.mutableIntStateOf(savedPage);
            composerImpl.updateRememberedValue(pageIndexSlot);
         }
         MutableIntState pageIndexState = (MutableIntState) pageIndexSlot;
         Object blocksSlot = composerImpl.rememberedValue();
         if (blocksSlot == empty) {
            blocksSlot = SnapshotStateKt.mutableStateOf(emptyList, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(blocksSlot);
         }
         MutableState blocksState = (MutableState) blocksSlot;
         Object titleSlot = composerImpl.rememberedValue();
         if (titleSlot == empty) {
            // titleState starts from book.name and is passed to the load job, the page effect and
            // TopBar.
            titleSlot = SnapshotStateKt.mutableStateOf(book.name, SnapshotStateKt.structuralEqualityPolicy());
            composerImpl.updateRememberedValue(titleSlot);
         }
         MutableState titleState = (MutableState) titleSlot;
         LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0, composerImpl, 0, 3);
         // Reading the font size state here makes this function recompose when the size changes,
         // and BlockList then receives the new fontSizeSp.
         long fontSizeSp = TextUnitKt.getSp(((ReaderFontSize) fontSizeState.getValue()).sizeSp);
         boolean idChangedForFile = composerImpl.changed(bookId);
         Object cacheFileSlot = composerImpl.rememberedValue();
         if (idChangedForFile || cacheFileSlot == empty) {
            // The cache file name uses the id's hash code. An id of "b1" hashes to 3087 and gives
            // reader_3087.zip in the cache directory.
            cacheFileSlot = new File(context.getCacheDir(), "reader_" + bookId.hashCode() + ".zip");
            composerImpl.updateRememberedValue(cacheFileSlot);
         }
         File cacheFile = (File) cacheFileSlot;
         boolean activityChanged = composerImpl.changedInstance(activity);
         Object activityEffectSlot = composerImpl.rememberedValue();
         if (activityChanged || activityEffectSlot == empty) {
            activityEffectSlot = TextReaderParts.readingMode(activity);
            composerImpl.updateRememberedValue(activityEffectSlot);
         }
         Function2 activityEffect = (Function2) activityEffectSlot;
         Unit unit = Unit.INSTANCE;
         // This effect is keyed on Unit, so it starts once when the screen enters composition. A
         // lambda remembered later for another activity does not restart it.
         EffectsKt.LaunchedEffect(unit, activityEffect, composerImpl, 0);
         boolean disposeKeysChanged = composerImpl.changedInstance(activity) | composerImpl.changedInstance(context) | composerImpl.changedInstance(book) | composerImpl.changedInstance(cacheFile);
         Object disposeEffectSlot = composerImpl.rememberedValue();
         if (disposeKeysChanged || disposeEffectSlot == empty) {
            disposeEffectSlot = TextReaderParts.readingModeCleanup(activity, book, cacheFile);
            composerImpl.updateRememberedValue(disposeEffectSlot);
         }
         // This effect is also keyed on Unit, so it is set up once, and its dispose part runs when
         // the screen leaves composition. It receives the activity, which may be null, the book
         // and the cache file.
         EffectsKt.DisposableEffect(unit, (Function1) disposeEffectSlot, composerImpl, 0);
         // The (dirty & 0x70) == 32 term is true when chapterIndex changed, so a new chapter
         // rebuilds the job object together with changes to the other inputs.
         boolean loadKeysChanged = composerImpl.changedInstance(book) | (dirty & 0x70) == 32 | composerImpl.changedInstance(context) | composerImpl.changedInstance(preferences)
               | composerImpl.changedInstance(cacheFile) | composerImpl.changed(pageIndexState);
         Object loadEffectSlot = composerImpl.rememberedValue();
         if (loadKeysChanged || loadEffectSlot == empty) {
            loadEffectSlot = new BookListLoaderJob(book, chapterIndex, context, preferences, cacheFile, loadingState, errorState, blocksState,
                  titleState, pagesState, pageIndexState, null);
            composerImpl.updateRememberedValue(loadEffectSlot);
         }
         // The load is keyed on bookId only, so a job rebuilt for a new chapterIndex of the same
         // book does not restart loading. The job receives the loading, error, blocks, title,
         // pages and page index states.
         EffectsKt.LaunchedEffect(bookId, (Function2) loadEffectSlot, composerImpl, 0);
         // The current page and the page count are the keys, so the page effect restarts whenever
         // either changes. Going from page index 0 to 1 restarts it, and so does the page list
         // growing from 0 pages to 12.
         Integer currentPage = pageIndexState.getIntValue();
         Integer pageCount = ((List) pagesState.getValue()).size();
         boolean pageKeysChanged = composerImpl.changedInstance(book) | composerImpl.changed(pageIndexState) | composerImpl.changed(listState) | composerImpl.changedInstance(preferences);
         Object pageEffectSlot = composerImpl.rememberedValue();
         if (pageKeysChanged || pageEffectSlot == empty) {
            pageEffectSlot = TextReaderParts.pageEffect(book, listState, preferences, pagesState, pageIndexState, blocksState, titleState);
            composerImpl.updateRememberedValue(pageEffectSlot);
         }
         EffectsKt.LaunchedEffect(currentPage, pageCount, (Function2) pageEffectSlot, composerImpl, 0);
         boolean loading = (Boolean) loadingState.getValue();
         long background = colorBackground;
         // While loading, only the centred spinner is emitted. The function then closes its
         // restart group and returns early, so neither the failure view nor the reader view is
         // built in this pass.
         if (loading) {
            composerImpl.startReplaceGroup(-363055592);
            Modifier boxModifier = ComposeCalls.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), background, rectangleShape);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
               composerImpl.createNode(nodeFactory);
            } else {
               composerImpl.useNode();
            }
            ComposeCalls.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeCalls.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeCalls.set(composerImpl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeCalls.reconcile(composerImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeCalls.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            ComposeCalls.circularProgressIndicator(null, colorAccent, 0.0F, 0L, 0, 0.0F, composerImpl, 48, 61);
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
            scope = composerImpl.endRestartGroup();
            if (scope != null) {
               scope.updateScope((c, i) -> {
               TextReaderScreen(book, chapterIndex, onBack, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
               return Unit.INSTANCE;
            });
            }
            return;
         }
         composerImpl.startReplaceGroup(-373817335);
         composerImpl.endReplaceGroup();
         boolean failed = (Boolean) errorState.getValue();
         Modifier.Companion modifier = Modifier.Companion;
         // Failure and an empty result look the same: both show the message and a back button.
         if (failed || ((List) blocksState.getValue()).isEmpty()) {
            composerImpl.startReplaceGroup(-362764037);
            Modifier boxModifier = ComposeCalls.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), background, rectangleShape);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
               composerImpl.createNode(nodeFactory);
            } else {
               composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeCalls.set(composerImpl, measurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeCalls.set(composerImpl, localMap, setLocalMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeCalls.set(composerImpl, compositeKeyHash, setKeyHash);
            Function1 applyKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeCalls.reconcile(composerImpl, applyKeyHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeCalls.set(composerImpl, materialized, setModifier);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composerImpl, 48);
            int columnKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap columnLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
               composerImpl.createNode(nodeFactory);
            } else {
               composerImpl.useNode();
            }
            ComposeCalls.set(composerImpl, columnPolicy, setMeasurePolicy);
            ComposeCalls.set(composerImpl, columnLocalMap, setLocalMap);
            ComposeCalls.set(composerImpl, columnKeyHash, setKeyHash);
            ComposeCalls.reconcile(composerImpl, applyKeyHash);
            ComposeCalls.set(composerImpl, columnModifier, setModifier);
            ComposeCalls.text("\u65e0\u6cd5\u52a0\u8f7d\u5185\u5bb9\u3002", null, colorOnSurface, null, 0L, null, null, null, 0L, null, null, 0L, 0,
                  false, 0, 0, null, null, composerImpl, 390, 0, 262138);
            SpacerKt.Spacer(ComposeCalls.height(modifier, 16.0F), composerImpl, 0);
            // TextButton calls onBack directly, with the shared TextReaderParts.backLabel content
            // as its label.
            ButtonKt.TextButton(onBack, null, false, null, null, null, null, null, null, TextReaderParts.backLabel, composerImpl, dirty >> 6 & 0xe | 0x30000000, 510);
            composerImpl.endNode();
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
            scope = composerImpl.endRestartGroup();
            if (scope != null) {
               scope.updateScope((c, i) -> {
               TextReaderScreen(book, chapterIndex, onBack, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
               return Unit.INSTANCE;
            });
            }
            return;
         }
         composerImpl.startReplaceGroup(-373817335);
         composerImpl.endReplaceGroup();
         int formatOrdinal = format.ordinal();
         // Ordinals 2 and 3 page through pagesState, and every other format shows page 1 of 1.
         // Reordering the BookType entries changes which formats page.
         int totalPages = formatOrdinal != 2 && formatOrdinal != 3 ? 1 : ((List) pagesState.getValue()).size();
         // pageNumber is one-based for display, so a page index of 0 shows as page 1 of
         // totalPages.
         int pageNumber = formatOrdinal != 2 && formatOrdinal != 3 ? 1 : pageIndexState.getIntValue() + 1;
         Modifier screenModifier = ComposeCalls.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), background, rectangleShape);
         Object tapHandlerSlot = composerImpl.rememberedValue();
         // The tap handler is remembered once and pointerInput is keyed on Unit. The same handler
         // therefore stays installed for the screen's lifetime and always works on the same
         // controlsState.
         if (tapHandlerSlot == empty) {
            tapHandlerSlot = TextReaderParts.toggleOnTap(controlsState);
            composerImpl.updateRememberedValue(tapHandlerSlot);
         }
         Modifier tapModifier = SuspendingPointerInputFilterKt.pointerInput(screenModifier, unit, (PointerInputEventHandler) tapHandlerSlot);
         MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
         int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
         CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
         Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, tapModifier);
         Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
         composerImpl.startReusableNode();
         if (composerImpl.getInserting()) {
            composerImpl.createNode(nodeFactory);
         } else {
            composerImpl.useNode();
         }
         ComposeCalls.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposeCalls.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         ComposeCalls.set(composerImpl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
         ComposeCalls.reconcile(composerImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
         ComposeCalls.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
         BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
         // SelectionContainer lets text be selected across the blocks that BlockList draws.
         // BlockList gets the remembered listState, so the scroll position is kept across
         // recompositions.
         SelectionContainerKt.SelectionContainer(null, (Function2) ComposableLambdaKt.rememberComposableLambda(-2012016670, true, (Function2<Composer, Integer, Unit>) (c, i) -> {
            TextReaderParts.BlockList(listState, fontSizeSp, blocksState, c, 0);
            return Unit.INSTANCE;
         }, composerImpl, 54), composerImpl, 48, 1);
         boolean showTopBar = (Boolean) controlsState.getValue();
         EnterTransition topEnter = ComposeCalls.fadeIn();
         ExitTransition topExit = ComposeCalls.fadeOut();
         // Both bars read controlsState and fade in and out together. TopBar is pinned to the top
         // centre and receives the page numbers and titleState. BottomBar is pinned to the bottom
         // centre and receives the page count, preferences, font size state and page index state.
         AnimatedVisibilityKt.AnimatedVisibility(showTopBar, boxScope.align(modifier, Alignment.Companion.getTopCenter()), topEnter, topExit, null,
               (Function3) ComposableLambdaKt.rememberComposableLambda(1264736663, true, (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) (visibility, c, i) -> {
                  TextReaderParts.TopBar(book, onBack, pageNumber, totalPages, titleState, c, 0);
                  return Unit.INSTANCE;
               }, composerImpl, 54), composerImpl, 200064, 16);
         boolean showBottomBar = (Boolean) controlsState.getValue();
         EnterTransition bottomEnter = ComposeCalls.fadeIn();
         ExitTransition bottomExit = ComposeCalls.fadeOut();
         AnimatedVisibilityKt.AnimatedVisibility(showBottomBar, boxScope.align(modifier, Alignment.Companion.getBottomCenter()), bottomEnter, bottomExit, null,
               (Function3) ComposableLambdaKt.rememberComposableLambda(-1694530738, true, (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) (visibility, c, i) -> {
                  TextReaderParts.BottomBar(totalPages, preferences, fontSizeState, pageIndexState, c, 0);
                  return Unit.INSTANCE;
               }, composerImpl, 54), composerImpl, 200064, 16);
         composerImpl.endNode();
      } else {
         composerImpl.skipToGroupEnd();
      }
      // This point is reached after the reader view or a skipped pass. The loading and failure
      // branches register their own restart lambdas before returning.
      scope = composerImpl.endRestartGroup();
      if (scope == null) {
         return;
      }
      scope.updateScope((c, i) -> {
               TextReaderScreen(book, chapterIndex, onBack, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
               return Unit.INSTANCE;
            });
   }

   public static final void setBooleanState(MutableState state, boolean value) {
      // Writing a snapshot state value makes every composable that reads it recompose.
      state.setValue(value);
   }

   // Splits chapter HTML into content blocks.
   public static final ArrayList parseHtml(String html, String chapterPath, File imageDir, File extractDir) {
      // Blocks are built in two passes. The HTML is first cleaned and split into typed segments in
      // document order, then each segment becomes zero or more blocks.
      ArrayList blocks = new ArrayList<>();
      int ignoreCase = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
      // [^>]* also spans line breaks, so an XML declaration or doctype written over several lines
      // is removed whole.
      Pattern xmlDeclaration = Pattern.compile("<\\?xml[^>]*\\?>", ignoreCase);
      String withoutXml = xmlDeclaration.matcher(html).replaceAll("");
      Pattern doctype = Pattern.compile("<!DOCTYPE[^>]*>", ignoreCase);
      String withoutDoctype = doctype.matcher(withoutXml).replaceAll("");
      RegexOption[] options = new RegexOption[2];
      RegexOption ignoreCaseOption = RegexOption.IGNORE_CASE;
      options[0] = ignoreCaseOption;
      RegexOption dotAllOption = RegexOption.DOT_MATCHES_ALL;
      options[1] = dotAllOption;
      int headFlags = 0;
      // The loop ORs the Java flag values of IGNORE_CASE and DOT_MATCHES_ALL. The lazy .*? can
      // then cross line breaks, so each head section is removed up to its first closing tag.
      for (RegexOption option : (Set<RegexOption>) SetsKt.setOf(options)) {
         headFlags |= option.getValue();
      }
      Pattern head = Pattern.compile("<head[^>]*>.*?</head>", headFlags | Pattern.UNICODE_CASE);
      String withoutHead = head.matcher(withoutDoctype).replaceAll("");
      int scriptFlags = 0;
      for (RegexOption option : (Set<RegexOption>) SetsKt.setOf(new RegexOption[]{ignoreCaseOption, dotAllOption})) {
         scriptFlags |= option.getValue();
      }
      // Script and style bodies are dropped along with their tags. Otherwise their contents would
      // remain as text once the tags are stripped.
      Pattern script = Pattern.compile("<script[^>]*>.*?</script>", scriptFlags | Pattern.UNICODE_CASE);
      String withoutScripts = script.matcher(withoutHead).replaceAll("");
      int styleFlags = 0;
      for (RegexOption option : (Set<RegexOption>) SetsKt.setOf(new RegexOption[]{ignoreCaseOption, dotAllOption})) {
         styleFlags |= option.getValue();
      }
      Pattern style = Pattern.compile("<style[^>]*>.*?</style>", styleFlags | Pattern.UNICODE_CASE);
      String withoutStyles = style.matcher(withoutScripts).replaceAll("");
      // Each <img> tag, in any case and across lines, is replaced by the string the
      // MultiActionLambda returns for it. The block pass below looks for [IMG:...] placeholders in
      // the result.
      Set imageOptions = SetsKt.setOf(new RegexOption[]{ignoreCaseOption, dotAllOption});
      // Decode common HTML entities; "&amp;" goes last so escaped entities stay literal.
      String decoded = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(new Regex("<img[^>]*>", imageOptions).replace(withoutStyles, new MultiActionLambda(extractDir, 7, chapterPath)),
            "&lt;", "<", false), "&gt;", ">", false), "&quot;", "\"", false), "&#39;", "'", false), "&apos;", "'", false), "&nbsp;", " ", false);
      // Decimal references such as &#65; go through entityDecoder(10) before hexadecimal ones such
      // as &#x41; go through entityDecoder(16).
      String decimalDecoded = new Regex("&#(\\d+);").replace(decoded, TextReaderParts.entityDecoder(10));
      // Example: "&amp;lt;" passes the earlier replacements untouched and only here becomes
      // "&lt;", which then stays as literal text. If this ran before the numeric passes,
      // "&amp;#60;" would end up as "<".
      String hexDecoded = StringsKt.replace(new Regex("&#x([0-9a-fA-F]+);").replace(decimalDecoded, TextReaderParts.entityDecoder(16)), "&amp;", "&", false);
      // <br>, <br/> and <br /> become newlines before splitting, so the breaks survive stripTags
      // as line breaks inside paragraphs.
      Pattern lineBreak = Pattern.compile("<br\\s*/?>", ignoreCase);
      String withBreaks = lineBreak.matcher(hexDecoded).replaceAll("\n");
      // Alternation order sets the priority at each position. pre is tried first, so tags inside a
      // pre block stay part of its code. The groups are 1 pre, 2 heading (3 level, 4 inner), 5
      // blockquote, 7 list, 8 hr, 9 image placeholder, 10 paragraph and 12 div. The backreference
      // \3 makes an h2 end only at </h2>.
      Regex blockRegex = new Regex(Pattern.compile("(?is)(<pre[^>]*>.*?</pre>)|(<h([1-6])[^>]*>(.*?)</h\\3>)|(<blockquote[^>]*>(.*?)</blockquote>)|(<[uo]l[^>]*>.*?</[uo]l>)|(<hr\\s*/?>)|(\\[IMG:[^\\]]+\\])|(<p[^>]*>(.*?)</p>)|(<div[^>]*>(.*?)</div>)",
            0));
      // Pairs of (segment type, raw segment content).
      ArrayList segments = new ArrayList<>();
      Sequence matches = blockRegex.findAll(withBreaks, 0);
      Iterator matchIterator = matches.iterator();
      // position marks the end of the last match. Any trimmed, non-empty text between two matches
      // becomes a text segment, such as loose words between two paragraphs.
      int position = 0;
      while (matchIterator.hasNext()) {
         MatchResult match = (MatchResult) matchIterator.next();
         IntRange range = match.getRange();
         MatchGroupCollection groups = match.getGroups();
         if (range.getFirst() > position) {
            String text = StringsKt.trim(withBreaks.substring(position, match.getRange().getFirst())).toString();
            if (text.length() > 0) {
               segments.add(new Pair("text", text));
            }
         }
         // A group is non-null only when its alternative matched. The whole-match groups keep
         // their opening and closing tags, which the second pass removes.
         if (groups.get(1) != null) {
            Object value = match.getGroupValues().get(1);
            segments.add(new Pair("pre", value));
         } else if (groups.get(2) != null) {
            Object value = match.getGroupValues().get(2);
            segments.add(new Pair("header", value));
         } else if (groups.get(5) != null) {
            Object value = match.getGroupValues().get(5);
            segments.add(new Pair("blockquote", value));
         } else if (groups.get(7) != null) {
            Object value = match.getGroupValues().get(7);
            segments.add(new Pair("list", value));
         } else if (groups.get(8) != null) {
            segments.add(new Pair("hr", ""));
         } else if (groups.get(9) != null) {
            Object value = match.getGroupValues().get(9);
            segments.add(new Pair("img", value));
         } else if (groups.get(10) != null) {
            Object value = match.getGroupValues().get(10);
            segments.add(new Pair("p", value));
         } else if (groups.get(12) != null) {
            Object value = match.getGroupValues().get(12);
            segments.add(new Pair("div", value));
         }
         // getLast is inclusive, so the next gap starts one past it.
         position = match.getRange().getLast() + 1;
      }
      // Text after the last match becomes a final text segment. When nothing matched at all, that
      // segment is the whole string.
      if (position < withBreaks.length()) {
         String text = StringsKt.trim(withBreaks.substring(position)).toString();
         if (text.length() > 0) {
            segments.add(new Pair("text", text));
         }
      }
      // This pattern finds placeholders inside p, div and text segments after their tags are
      // stripped.
      Regex imagePlaceholder = new Regex("\\[IMG:([^\\]]+)]");
      int size = segments.size();
      int index = 0;
      while (index < size) {
         Object item = segments.get(index);
         index++;
         Pair segment = (Pair) item;
         String type = (String) segment.getFirst();
         String content = (String) segment.getSecond();
         // header, hr, img, pre, list and blockquote finish in their own case with continue. p,
         // div and text break out to the shared paragraph code after the switch, and any other
         // type is skipped.
         switch (type) {
            case "header":
               {
                  // The header segment is matched again to read its level digit and inner text. A
                  // heading whose text is empty after stripping tags and trimming adds no block.
                  Pattern headerPattern = Pattern.compile("(?is)<h([1-6])[^>]*>(.*?)</h\\1>", ignoreCase);
                  Matcher matcher = headerPattern.matcher(content);
                  MatchResult match = new Regex(matcher.pattern()).find(content, 0);
                  if (match != null) {
                     int level = Integer.parseInt((String) match.getGroupValues().get(1));
                     String text = StringsKt.trim(stripTags((String) match.getGroupValues().get(2))).toString();
                     if (text.length() > 0) {
                        AnnotatedString styled = parseHtmlInline(text);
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
                  // The prefix and the trailing bracket are removed, so [IMG:images/a.png] gives
                  // images/a.png, which is paired with imageDir in the ImageBlock.
                  String src = StringsKt.removePrefix(content, "[IMG:");
                  if (StringsKt.endsWith(src, "]", false)) {
                     src = src.substring(0, src.length() - "]".length());
                  }
                  blocks.add(new ImageBlock(imageDir, src));
                  continue;
               }
            case "pre":
               {
                  // Anchored patterns remove only the outer pre tags, and any tags still inside
                  // are stripped. Unlike other segments, an empty code block is still added.
                  Pattern openTag = Pattern.compile("^<pre[^>]*>", ignoreCase);
                  String withoutOpen = openTag.matcher(content).replaceAll("");
                  Pattern closeTag = Pattern.compile("</pre>$", ignoreCase);
                  String withoutClose = closeTag.matcher(withoutOpen).replaceAll("");
                  String code = StringsKt.trim(stripTags(withoutClose)).toString();
                  blocks.add(new CodeBlock(code));
                  continue;
               }
            case "list":
               {
                  Pattern orderedTag = Pattern.compile("<ol", ignoreCase);
                  String listType;
                  // A list counts as ordered if <ol appears anywhere in its segment, in any case.
                  if (orderedTag.matcher(content).find()) {
                     listType = "ol";
                  } else {
                     listType = "ul";
                  }
                  Sequence items = new Regex(Pattern.compile("(?is)<li[^>]*>(.*?)</li>", 0)).findAll(content, 0);
                  Iterator itemIterator = items.iterator();
                  // Numbers count only the non-empty items, so items A, empty, B are numbered 1
                  // and 2. Unordered items get number 0.
                  int nextNumber = 1;
                  while (itemIterator.hasNext()) {
                     String itemText = StringsKt.trim(stripTags((String) ((MatchResult) itemIterator.next()).getGroupValues().get(1))).toString();
                     if (itemText.length() > 0) {
                        AnnotatedString styled = parseHtmlInline(itemText);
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
                  // Blockquotes use the same anchored stripping as pre, but an empty quote adds no
                  // block. Nested tags, including inner paragraphs, are flattened into one quote.
                  Pattern openTag = Pattern.compile("^<blockquote[^>]*>", ignoreCase);
                  String withoutOpen = openTag.matcher(content).replaceAll("");
                  Pattern closeTag = Pattern.compile("</blockquote>$", ignoreCase);
                  String withoutClose = closeTag.matcher(withoutOpen).replaceAll("");
                  String text = StringsKt.trim(stripTags(withoutClose)).toString();
                  if (text.length() > 0) {
                     AnnotatedString styled = parseHtmlInline(text);
                     blocks.add(new Quote(styled));
                  }
                  continue;
               }
            default:
               continue;
         }
         // Only the outer p or div tags are removed here. Text segments have none to remove.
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
         String text = StringsKt.trim(stripTags(content)).toString();
         if (text.length() > 0) {
            // When placeholders are present, one ImageBlock per placeholder is added in order and
            // no paragraph is made from this segment. Otherwise the text becomes one
            // ParagraphBlock.
            List images = SequencesKt.toList(imagePlaceholder.findAll(text, 0));
            if (!images.isEmpty()) {
               for (MatchResult image : (List<MatchResult>) images) {
                  String src = (String) image.getGroupValues().get(1);
                  blocks.add(new ImageBlock(imageDir, src));
               }
            } else {
               AnnotatedString styled = parseHtmlInline(text);
               blocks.add(new ParagraphBlock(styled));
            }
         }
      }
      return blocks;
   }

   // Applies **bold**, *italic* and `code` markdown spans.
   public static final AnnotatedString parseMarkdownInline(String text) {
      AnnotatedString.Builder builder = new AnnotatedString.Builder();
      // i walks the text. Each marker check either consumes a whole styled span and continues, or
      // falls through so that the character is copied as it is.
      int i = 0;
      while (i < text.length()) {
         int next = i + 1;
         int length = text.length();
         // Bold opens at ** and closes at the next ** found from i+2. In "a **b** c" the close is
         // found at 5, b is appended in bold and scanning resumes at 7. Spans do not nest, so
         // markers inside a span are copied literally.
         if (next < length && text.charAt(i) == '*' && text.charAt(next) == '*') {
            int start = i + 2;
            int end = StringsKt.indexOf(text, "**", start, false);
            if (end > next) {
               builder.pushStyle(ComposeCalls.spanStyle(0L, 0L, FontWeight.Companion.getBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, 65531));
               builder.append(text.substring(start, end));
               builder.pop();
               i = end + 2;
               continue;
            }
         }
         // Italic needs a single * not followed by *, a non-empty body and a closing * not
         // followed by *. In "**x*" the bold check finds no close, so the first * is copied, and
         // at index 1 the italic check styles x.
         if (text.charAt(i) == '*' && (next >= text.length() || text.charAt(next) != '*')) {
            int end = StringsKt.indexOf(text, '*', next, false);
            if (end > next) {
               int after = end + 1;
               if (after >= text.length() || text.charAt(after) != '*') {
                  builder.pushStyle(ComposeCalls.spanStyle(0L, 0L, null, ComposeCalls.italic(), null, null, null, 0L, null, null, null, 0L, null, null,
                        65527));
                  builder.append(text.substring(next, end));
                  builder.pop();
                  i = after;
                  continue;
               }
            }
         }
         // Backtick spans use a monospace font with colorBorder. An empty pair `` or a backtick
         // with no closing partner is copied literally.
         if (text.charAt(i) == '`') {
            int end = StringsKt.indexOf(text, '`', next, false);
            if (end > next) {
               builder.pushStyle(ComposeCalls.spanStyle(0L, 0L, null, null, null, FontFamily.Companion.getMonospace(), null, 0L, null, null, null, colorBorder, null, null, 63455));
               builder.append(text.substring(next, end));
               builder.pop();
               i = end + 1;
               continue;
            }
         }
         builder.append(text.charAt(i));
         i = next;
      }
      return builder.toAnnotatedString();
   }

   // Applies inline HTML tags (b/strong, i/em, a, code, br); other tags are dropped.
   public static final AnnotatedString parseHtmlInline(String text) {
      AnnotatedString.Builder builder = new AnnotatedString.Builder();
      // Tags push and pop styles on the builder's stack. Text between tags is copied one character
      // at a time under whatever styles are open.
      int i = 0;
      while (i < text.length()) {
         char current = text.charAt(i);
         // A < with no later > is copied as plain text. Otherwise everything up to the next > is
         // read as one tag.
         if (current == '<') {
            int tagEnd = StringsKt.indexOf(text, '>', i, false);
            if (tagEnd > i) {
               i++;
               String tagBody = StringsKt.trim(text.substring(i, tagEnd)).toString();
               // The tag name ends at the first whitespace or slash after its first character. "a
               // href=x" gives "a", "br/" gives "br" and "/b" stays "/b".
               Pattern separator = Pattern.compile("\\s|(?<!^)/");
               Matcher matcher = separator.matcher(tagBody);
               List parts;
               if (!matcher.find()) {
                  parts = CollectionsKt.listOf(tagBody.toString());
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
               // Names are lower-cased with Locale.ROOT, so <B> and <b> match. A leading / marks a
               // closing tag and is removed, so </Em> becomes em.
               String tag = ((String) parts.get(0)).toLowerCase(Locale.ROOT);
               boolean closing = StringsKt.startsWith(tag, "/", false);
               if (closing) {
                  tag = tag.substring(1);
               }
               // Each closing tag pops the most recently pushed style, whichever tag pushed it, so
               // tags must close in the order they opened. pop also needs an open style, so a
               // closing tag with nothing open makes the builder fail.
               switch (tag) {
                  // <br> and </br> are treated alike: both append a newline.
                  case "br":
                     builder.append("\n");
                     break;
                  // Links get only the accent colour. The href and any other attributes are
                  // ignored.
                  case "a":
                     if (!closing) {
                        builder.pushStyle(ComposeCalls.spanStyle(colorAccent, 0L, null, null, null, null, null, 0L, null, null,
                              null, 0L, null, null, 65534));
                     } else {
                        builder.pop();
                     }
                     break;
                  case "code":
                     if (!closing) {
                        builder.pushStyle(ComposeCalls.spanStyle(0L, 0L, null, null, null, FontFamily.Companion.getMonospace(), null, 0L, null, null, null,
                              colorBorder, null, null, 63455));
                     } else {
                        builder.pop();
                     }
                     break;
                  case "em":
                  case "i":
                     if (!closing) {
                        builder.pushStyle(ComposeCalls.spanStyle(0L, 0L, null, ComposeCalls.italic(), null, null, null, 0L, null, null, null, 0L,
                              null, null, 65527));
                     } else {
                        builder.pop();
                     }
                     break;
                  case "strong":
                  case "b":
                     if (!closing) {
                        builder.pushStyle(ComposeCalls.spanStyle(0L, 0L, FontWeight.Companion.getBold(), null, null, null, null, 0L, null, null, null, 0L, null, null,
                              65531));
                     } else {
                        builder.pop();
                     }
                     break;
                  // Unknown tags such as span or p are dropped together with their attributes, and
                  // only their inner text is kept.
                  default:
                     break;
               }
               i = tagEnd + 1;
               continue;
            }
         }
         builder.append(text.charAt(i));
         i++;
      }
      return builder.toAnnotatedString();
   }

   // Splits markdown text into content blocks, one per line except for fenced code.
   public static ArrayList parseMarkdown(String markdown) {
      ArrayList blocks = new ArrayList<>();
      // lines splits on any line break. A text ending in a newline therefore gives a final empty
      // line, which becomes a trailing EmptyBlock.
      List lines = StringsKt.lines(markdown);
      int i = 0;
      while (i < lines.size()) {
         String line = (String) lines.get(i);
         String trimmed = StringsKt.trim(line).toString();
         // An image line must contain only a placeholder after trimming. It gives an ImageBlock
         // with no image directory.
         Pattern imagePattern = Pattern.compile("^\\[IMG:(.+)]$");
         Matcher imageMatcher = imagePattern.matcher(trimmed);
         MatchResult imageMatch = new Regex(imageMatcher.pattern()).find(trimmed, 0);
         if (imageMatch != null) {
            String src = (String) imageMatch.getGroupValues().get(1);
            blocks.add(new ImageBlock(null, src));
         } else {
            // The opening fence line, including any text after ```, is skipped. The following
            // lines are kept untrimmed up to a line whose trimmed form starts with ```. For
            // ["```", "a", "```", "b"] the code is "a" and scanning resumes at "b". A fence with
            // no closing line takes every remaining line.
            if (StringsKt.startsWith(trimmed, "```", false)) {
               StringBuilder code = new StringBuilder();
               while (true) {
                  i++;
                  if (i >= lines.size() || StringsKt.startsWith(StringsKt.trim((String) lines.get(i)).toString(), "```", false)) {
                     break;
                  }
                  code.append((String) lines.get(i));
                  code.append("\n");
               }
               // This steps past the closing fence. The continue below then skips the usual i++,
               // because i already points at the next line.
               if (i < lines.size()) {
                  i++;
               }
               String codeText = code.toString();
               // Drop trailing whitespace.
               int end = codeText.length();
               while (end > 0 && CharsKt.isWhitespace(codeText.charAt(end - 1))) {
                  end--;
               }
               String trimmedCode = codeText.subSequence(0, end).toString();
               blocks.add(new CodeBlock(trimmedCode));
               continue;
            }
            // Blank lines become EmptyBlock, so the gaps between paragraphs survive as space.
            if (trimmed.length() == 0) {
               blocks.add(EmptyBlock.INSTANCE);
            } else if (trimmed.equals("***") || trimmed.equals("---") || trimmed.equals("___")) {
               blocks.add(RuleBlock.INSTANCE);
            } else {
               // One to six # followed by whitespace make a heading whose level is the number of
               // #. #title without a space, or seven #, stays a paragraph.
               Pattern headingPattern = Pattern.compile("^(#{1,6})\\s+(.+)$");
               Matcher headingMatcher = headingPattern.matcher(trimmed);
               MatchResult headingMatch = new Regex(headingMatcher.pattern()).find(trimmed, 0);
               if (headingMatch != null) {
                  int level = ((String) headingMatch.getGroupValues().get(1)).length();
                  AnnotatedString styled = parseMarkdownInline(StringsKt.trim((String) headingMatch.getGroupValues().get(2)).toString());
                  blocks.add(new HeadingBlock(level, styled));
               } else if (StringsKt.startsWith(trimmed, ">", false)) {
                  AnnotatedString styled = parseMarkdownInline(StringsKt.trim(StringsKt.removePrefix(trimmed, ">")).toString());
                  blocks.add(new Quote(styled));
               } else {
                  // -, * or + followed by whitespace marks an unordered item with number 0.
                  Pattern bulletPattern = Pattern.compile("^[-*+]\\s+(.+)$");
                  Matcher bulletMatcher = bulletPattern.matcher(trimmed);
                  MatchResult bulletMatch = new Regex(bulletMatcher.pattern()).find(trimmed, 0);
                  if (bulletMatch != null) {
                     AnnotatedString styled = parseMarkdownInline((String) bulletMatch.getGroupValues().get(1));
                     blocks.add(new ListItemBlock(styled, false, 0));
                  } else {
                     Pattern orderedPattern = Pattern.compile("^(\\d+)\\.\\s+(.+)$");
                     Matcher orderedMatcher = orderedPattern.matcher(trimmed);
                     MatchResult orderedMatch = new Regex(orderedMatcher.pattern()).find(trimmed, 0);
                     if (orderedMatch != null) {
                        String numberText = (String) orderedMatch.getGroupValues().get(1);
                        // The written number is kept as it is. A number too large for int, such as
                        // 99999999999, fails toIntOrNull and becomes 1.
                        Integer parsed = StringsKt.toIntOrNull(numberText, 10);
                        int number = parsed != null ? parsed.intValue() : 1;
                        AnnotatedString styled = parseMarkdownInline((String) orderedMatch.getGroupValues().get(2));
                        blocks.add(new ListItemBlock(styled, true, number));
                     } else {
                        // Paragraphs use the untrimmed line, so leading and trailing spaces are
                        // kept in the text.
                        AnnotatedString styled = parseMarkdownInline(line);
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
      // The pattern needs at least one character between < and >, so <> and a < with no later >
      // are left in place. "a<b>c</b>" becomes "ac".
      Pattern tag = Pattern.compile("<[^>]+>");
      return tag.matcher(html).replaceAll("");
   }
}
