/*
 * Serves as the callback for Compose text menus, outline drawing, link styling, text clipping,
 * child placement, image-tag rewriting, coroutine launches and tree bookkeeping, with classId
 * choosing which. The object passed to invoke changes type with the case: a menu session, draw or
 * cache scope, holder, graphics layer, placement scope, regex match or Long. Several cases hand
 * back a DisposeAction built from the same target and extra plus a kind number, and case 2 creates
 * a case 1 instance to draw later.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuKeys;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextLayoutInput;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextLinkStyles;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs one of several unrelated actions chosen by classId. target and extra hold that case's
 * inputs, and their types must match the case or the casts throw ClassCastException. Any id not
 * listed runs the view-attach default.
 */
public final class MultiActionLambda implements Function1 {
    /**
     * Fixed at 4 by the three-argument constructor and set by the caller in the general one.
     */
    public final int classId;
    public final Object target;
    public final Object extra;

    /**
     * Fixes classId 4 with the annotated range as target and the interactions as extra.
     */
    public MultiActionLambda(ContentState contentState, AnnotatedString.Range textRange, LinkInteractions interactions) {
        this.classId = 4;
        this.target = textRange;
        this.extra = interactions;
    }

    /**
     * Returns Unit for the side-effect cases and a value for the rest: a cache draw result, a
     * DisposeAction or an image marker string.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                SelectionSession selectionSession = (SelectionSession) this.target;
                Context context = (Context) this.extra;
                MenuSession menuSession = (MenuSession) obj;
                // Separators bracket the copy and select-all entries and are added even when
                // neither entry is shown.
                menuSession.addSeparator();
                List menuItems = menuSession.items;
                boolean canCopy = selectionSession.canCopy();
                // The copy click wraps callback kind 5 with no second callback, and the item is
                // added only when the session reports it can copy.
                ActionCallback copyAction = new ActionCallback(selectionSession, 5);
                Resources resources = context.getResources();
                ActionRunnable copyClick = new ActionRunnable(copyAction, null, 0);
                if (canCopy) {
                    menuItems.add(new TextContextMenuItem(TextContextMenuKeys.INSTANCE.getCopyKey(), resources.getString(android.R.string.copy), android.R.attr.actionModeCopyDrawable, copyClick));
                }
                SelectableRegistry registry = selectionSession.registry;
                ArrayList selectables = registry.sortedSelectables(selectionSession.getCoordinates());
                // Select all is offered while some non-empty selectable is not fully selected
                boolean allSelected = true;
                if (!selectables.isEmpty()) {
                    int size = selectables.size();
                    for (int i = 0; i < size; i++) {
                        RangeAnchor rangeAnchor = (RangeAnchor) selectables.get(i);
                        AnnotatedString annotatedText = rangeAnchor.getText();
                        if (annotatedText.getText().length() != 0) {
                            Selection selection = (Selection) registry.getSelections().get(rangeAnchor.selectableId);
                            // A selectable counts as fully selected when the distance between its
                            // selection offsets equals its text length in either direction, so
                            // text of length 10 with offsets 10 and 0 qualifies. Empty texts are
                            // skipped, so if every text is empty select all stays hidden.
                            if (selection == null || Math.abs(selection.getStart().getOffset() - selection.getEnd().getOffset()) != annotatedText.getText().length()) {
                                allSelected = false;
                                break;
                            }
                        }
                    }
                }
                ActionCallback closeAfterSelectAll = new ActionCallback(selectionSession, 6);
                ActionCallback selectAllAction = new ActionCallback(selectionSession, 7);
                Resources resources2 = context.getResources();
                // The select-all click pairs callback kind 7 with kind 6 as its second callback.
                ActionRunnable selectAllClick = new ActionRunnable(selectAllAction, closeAfterSelectAll, 0);
                if (!allSelected) {
                    menuItems.add(new TextContextMenuItem(TextContextMenuKeys.INSTANCE.getSelectAllKey(), resources2.getString(android.R.string.selectAll), android.R.attr.actionModeSelectAllDrawable, selectAllClick));
                }
                menuSession.addSeparator();
                return unit;
            }
            case 1: {
                Outline outline = (Outline) this.target;
                State colorState = (State) this.extra;
                // The colour state is read on every draw call, so the outline built in case 2 is
                // reused while the colour can change.
                ComposeCalls.drawOutline((DrawScope) obj, outline, colorState.getValue());
                return unit;
            }
            case 2: {
                SpecFactory specFactory = (SpecFactory) this.target;
                State colorState = (State) this.extra;
                CacheDrawScope cacheScope = (CacheDrawScope) obj;
                // The outline uses the node's current size and direction and is drawn through a
                // case 1 lambda that shares the same colour state.
                Outline outline = specFactory.createOutline(ComposeCalls.size(cacheScope), cacheScope.getLayoutDirection(), cacheScope);
                MultiActionLambda drawOutline = new MultiActionLambda(outline, 1, colorState);
                return cacheScope.onDrawBehind(drawOutline);
            }
            case 3:
                // Wraps the mutable state and request parameters in a kind 5 DisposeAction without
                // touching either.
                return new DisposeAction((MutableState) this.target, 5, (RequestParams) this.extra);
            case 4: {
                AnnotatedString.Range textRange = (AnnotatedString.Range) this.target;
                MutableIntState interactionFlags = ((LinkInteractions) this.extra).flags;
                Holder holder = (Holder) obj;
                // The range item must be a TextLinkAnnotation or the cast throws
                // ClassCastException.
                TextLinkAnnotation linkAnnotation = (TextLinkAnnotation) textRange.getItem();
                TextLinkStyles baseOverrides = linkAnnotation.getStyles();
                SpanStyle baseStyle = baseOverrides != null ? baseOverrides.getStyle() : null;
                TextLinkStyles overrides;
                SpanStyle firstStyle;
                // Styles stack in the order base, focused (flag bit 1), hovered (bit 2), pressed
                // (bit 4), each later style merged over the earlier result and any missing layer
                // skipped. With only bit 2 set, the result is the base merged with the hovered
                // style; with no styles at all it stays null.
                if ((interactionFlags.getIntValue() & 1) != 0 && (overrides = linkAnnotation.getStyles()) != null) {
                    firstStyle = overrides.getFocusedStyle();
                } else {
                    firstStyle = null;
                }
                if (baseStyle != null) {
                    firstStyle = baseStyle.merge(firstStyle);
                }
                TextLinkStyles overrides2;
                SpanStyle secondStyle;
                if ((2 & interactionFlags.getIntValue()) != 0 && (overrides2 = linkAnnotation.getStyles()) != null) {
                    secondStyle = overrides2.getHoveredStyle();
                } else {
                    secondStyle = null;
                }
                if (firstStyle != null) {
                    secondStyle = firstStyle.merge(secondStyle);
                }
                SpanStyle thirdStyle = null;
                if ((interactionFlags.getIntValue() & 4) != 0) {
                    TextLinkStyles overrides3 = linkAnnotation.getStyles();
                    if (overrides3 != null) {
                        thirdStyle = overrides3.getPressedStyle();
                    }
                }
                SpanStyle mergedStyle = secondStyle != null ? secondStyle.merge(thirdStyle) : thirdStyle;
                Ref.BooleanRef collector = new Ref.BooleanRef();
                // The merged style and range go to ResultMapper with a fresh boolean flag, and the
                // mapped text replaces holder.result.
                holder.result = holder.text.flatMapAnnotations(new ResultMapper(collector, textRange, mergedStyle));
                return unit;
            }
            case 5: {
                ContentState contentState = (ContentState) this.target;
                AnnotatedString.Range textRange = (AnnotatedString.Range) this.extra;
                GraphicsLayerScope graphicsLayer = (GraphicsLayerScope) obj;
                AnnotatedString annotatedText = contentState.text;
                State layoutState = contentState.layoutState;
                TextLayoutResult layoutResult = (TextLayoutResult) layoutState.getValue();
                TextLayoutInput input;
                AnnotatedString layoutText;
                if (layoutResult != null && (input = layoutResult.getLayoutInput()) != null) {
                    layoutText = input.getText();
                } else {
                    layoutText = null;
                }
                Path shape = null;
                // The shape is only built while the text still equals the cached layout's input
                // text. A stale or missing layout leaves shape null and the graphicsLayer untouched.
                if (Intrinsics.areEqual(annotatedText, layoutText)) {
                    TextLayoutResult layout = (TextLayoutResult) layoutState.getValue();
                    if (layout != null) {
                        MultiParagraph paragraphs = layout.getMultiParagraph();
                        // A null range from resolveRange leaves shape null, so no clip is set.
                        AnnotatedString.Range range = ContentState.resolveRange(textRange, layout);
                        if (range != null) {
                            int end = range.getEnd();
                            int start = range.getStart();
                            // The path covers offsets from start up to end, and last = end - 1 is
                            // the final character included.
                            shape = layout.getPathForRange(start, end);
                            Rect startBox = layout.getBoundingBox(start);
                            int last = end - 1;
                            Rect lastBox = layout.getBoundingBox(last);
                            // On one line the left edge is the smaller left of the first and last
                            // character boxes, e.g. 12 for lefts 12 and 40; a range spanning lines
                            // uses 0.
                            float left = paragraphs.getLineForOffset(start) == paragraphs.getLineForOffset(last) ? Math.min(lastBox.getLeft(), startBox.getLeft()) : 0.0f;
                            // Shifting by the negated left and top moves the point (left, top) to
                            // the layer origin, so a range whose corner is at (12, 30) starts at
                            // (0, 0).
                            float top = startBox.getTop();
                            // Packed (x, y) offset with both coordinates negated
                            ComposeCalls.translate(shape, ((long) Float.floatToRawIntBits(left) << 32
                                    | Float.floatToRawIntBits(top) & 0xffffffffL) ^ 0x8000000080000000L);
                        }
                    }
                }
                if (shape != null) {
                    // The layer then clips drawing to that path.
                    PathShape pathShape = new PathShape(shape);
                    graphicsLayer.setShape(pathShape);
                    graphicsLayer.setClip(true);
                }
                return unit;
            }
            case 6: {
                List placeables = (List) this.target;
                List providedPlaceables = (List) this.extra;
                Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
                // Both lists may be null. Fixed positions are placed first; the second list's
                // positions are computed by invoking each function at placement time, and a null
                // function passes null as the position.
                if (placeables != null) {
                    int size = placeables.size();
                    for (int i = 0; i < size; i++) {
                        Pair pair = (Pair) placeables.get(i);
                        ComposeCalls.place(placementScope, (Placeable) pair.getFirst(), pair.getSecond());
                    }
                }
                if (providedPlaceables != null) {
                    int size = providedPlaceables.size();
                    for (int i = 0; i < size; i++) {
                        Pair pair = (Pair) providedPlaceables.get(i);
                        Placeable placeable = (Placeable) pair.getFirst();
                        Function0 position = (Function0) pair.getSecond();
                        ComposeCalls.place(placementScope, placeable, position != null ? position.invoke() : null);
                    }
                }
                return unit;
            }
            case 7: {
                // Rewrites one matched image tag into a marker line holding a file path or a
                // resolved src, or into an empty string when nothing resolves.
                File baseDir = (File) this.target;
                String basePath = (String) this.extra;
                MatchResult match = (MatchResult) obj;
                String tag = match.getValue();
                // Flag 66 combines CASE_INSENSITIVE (2) and UNICODE_CASE (64), and group 1
                // captures the quoted src value.
                Pattern srcPattern = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']", 66);
                Matcher srcMatcher = srcPattern.matcher(tag);
                MatchResult srcMatch = new Regex(srcMatcher.pattern()).find(tag, 0);
                String marker;
                if (srcMatch != null) {
                    String src = srcMatch.getGroupValues().get(1);
                    // Resource references are looked up as files in the base folder
                    if (StringsKt.startsWith(src, "resource", false) && baseDir != null) {
                        File direct = new File(baseDir, src);
                        // A direct hit is used only if it exists and its canonical path lies
                        // inside the base folder.
                        if (direct.exists() && isWithin(baseDir, direct)) {
                            return "\n[IMG:" + direct.getAbsolutePath() + "]\n";
                        }
                        // Otherwise the first listed file whose name starts with src minus its
                        // last extension wins, in whatever order listFiles returns; for
                        // "resource00003.jpg" the stem is "resource00003".
                        String stem = StringsKt.substringBeforeLast(src, '.', src);
                        File[] files = baseDir.listFiles();
                        if (files != null) {
                            File found = null;
                            for (File candidate : files) {
                                if (StringsKt.startsWith(candidate.getName(), stem, false)) {
                                    found = candidate;
                                    break;
                                }
                            }
                            if (found != null) {
                                return "\n[IMG:" + found.getAbsolutePath() + "]\n";
                            }
                        }
                    }
                    // The fragment and then the query are cut off and the rest trimmed and
                    // percent-decoded, so "img/a%20b.png?x=1#top" becomes "img/a b.png"; an empty
                    // result keeps the raw src.
                    String beforeFragment = StringsKt.substringBefore(src, '#', src);
                    String cleaned = StringsKt.trim(StringsKt.substringBefore(beforeFragment, '?', beforeFragment)).toString();
                    if (cleaned.length() != 0) {
                        src = Uri.decode(cleaned);
                        // A leading slash is stripped to give a root-relative path; with an empty
                        // basePath a relative src is kept as is.
                        if (StringsKt.startsWith(src, "/", false)) {
                            src = StringsKt.removePrefix(src, "/");
                        } else if (basePath.length() != 0) {
                            // Resolve the relative path against the base path, dropping "." and ".." segments
                            List parts = StringsKt.split(StringsKt.endsWith(basePath, "/", false) ? basePath.concat(src) : basePath + "/" + src,
                                    new String[]{"/"}, false, 0);
                            ArrayList segments = new ArrayList<>();
                            for (String part : (List<String>) parts) {
                                if (part.length() == 0 || part.equals(".")) {
                                    continue;
                                }
                                // A ".." with nothing left to remove is dropped instead of
                                // climbing higher; base "text/ch1" with src "../img/a.png"
                                // resolves to "text/img/a.png".
                                if (part.equals("..")) {
                                    if (!segments.isEmpty()) {
                                        segments.remove(segments.size() - 1);
                                    }
                                    continue;
                                }
                                segments.add(part);
                            }
                            // Limit -1 joins every segment with "/" and no prefix or suffix.
                            src = CollectionsKt.joinToString(segments, "/", "", "", -1, "...", null);
                        }
                    }
                    marker = "\n[IMG:" + src + "]\n";
                } else {
                    // Tags without src fall back to a recindex attribute with quoted or bare
                    // digits.
                    Pattern recindexPattern = Pattern.compile("recindex\\s*=\\s*[\"']?(\\d+)[\"']?", 66);
                    Matcher recindexMatcher = recindexPattern.matcher(tag);
                    MatchResult recindexMatch = new Regex(recindexMatcher.pattern()).find(tag, 0);
                    if (recindexMatch != null && baseDir != null) {
                        String index = recindexMatch.getGroupValues().get(1);
                        Integer number = StringsKt.toIntOrNull(index, 10);
                        if (number != null) {
                            // recindex counts from 1, resource file numbers from 0
                            int resourceIndex = number.intValue() - 1;
                            if (resourceIndex >= 0) {
                                // recindex 4 gives index 3 and the prefix "resource00003", and the
                                // first file whose name starts with it is used.
                                String prefix = String.format("resource%05d",
                                        Arrays.copyOf(new Object[]{Integer.valueOf(resourceIndex)}, 1));
                                File[] files = baseDir.listFiles();
                                if (files != null) {
                                    File found = null;
                                    for (File candidate : files) {
                                        if (StringsKt.startsWith(candidate.getName(), prefix, false)) {
                                            found = candidate;
                                            break;
                                        }
                                    }
                                    if (found != null) {
                                        return "\n[IMG:" + found.getAbsolutePath() + "]\n";
                                    }
                                }
                            }
                        }
                    }
                    // With no src and no matching recindex file the tag turns into an empty
                    // string.
                    marker = "";
                }
                return marker;
            }
            case 8: {
                CoroutineScope coroutineScope = (CoroutineScope) this.target;
                TreeNode treeNode = (TreeNode) this.extra;
                // Returns a disposal (kind 2) as soon as the coroutine is launched, without waiting for it.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new Body(treeNode, null));
                return new DisposeAction(null, 2, null);
            }
            case 9: {
                TreeNode treeNode = (TreeNode) this.target;
                TreeNode child = (TreeNode) this.extra;
                // The child is added at invoke time, and the kind 7 DisposeAction holds the same
                // node and child.
                treeNode.children.add(child);
                return new DisposeAction(treeNode, 7, child);
            }
            case 10:
                // Unlike cases 9 and 11 nothing is added here; only a kind 8 DisposeAction is
                // built.
                return new DisposeAction((TreeNode) this.target, 8, (TreeLeaf) this.extra);
            case 11: {
                TreeNode treeNode = (TreeNode) this.target;
                TreeItem treeItem = (TreeItem) this.extra;
                treeNode.items.add(treeItem);
                return new DisposeAction(treeNode, 9, treeItem);
            }
            case 12: {
                FloatState floatState = (FloatState) this.target;
                Function1 callback = (Function1) this.extra;
                ((Long) obj).longValue();
                // The argument must be a Long or the cast throws. The sum is reset to zero before
                // the callback runs, so amounts added during the callback count toward the next
                // call; a sum of 3.5 reaches the callback as 3.5.
                float sum = floatState.accumulated;
                floatState.accumulated = 0.0f;
                callback.invoke(Float.valueOf(sum));
                return unit;
            }
            default: {
                // The view is attached at invoke time, and a kind 10 DisposeAction is returned for
                // the same attacher and view.
                ViewAttacher viewAttacher = (ViewAttacher) this.target;
                View view = (View) this.extra;
                viewAttacher.attach(view);
                return new DisposeAction(viewAttacher, 10, view);
            }
        }
    }

    /**
     * classId chooses the case in invoke and must agree with the runtime types of target and extra.
     */
    public MultiActionLambda(Object target, int classId, Object extra) {
        this.classId = classId;
        this.target = target;
        this.extra = extra;
    }

    /**
     * True only when the file's canonical path starts with the base's canonical path plus a
     * separator, so "/data/book2/x" is outside "/data/book" and the base itself doesn't count; any
     * IOException counts as outside.
     */
    private static boolean isWithin(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
