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

/**
 * Runs one of several unrelated actions chosen by classId. target and _context hold that case's
 * inputs, and their types must match the case or the casts throw ClassCastException. Any id not
 * listed runs the view-attach default.
 */
public final class MultiActionLambda implements Callback {
    public final int classId;
    public final Object target;
    public final Object _context;

    /**
     * Always selects case 4; the ContentState argument is not stored.
     */
    public MultiActionLambda(ContentState contentState, TextRange textRange, ModifierScope modifierScope) {
        this.classId = 4;
        this.target = textRange;
        this._context = modifierScope;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                SelectionSession selectionSession = (SelectionSession) this.target;
                Context context = (Context) this._context;
                MenuSession menuSession = (MenuSession) obj;
                menuSession.ensureActive();
                MenuItemSink menuItemSink = menuSession.items;
                MenuType menuType = MenuType.Autofill;
                boolean canCopy = selectionSession.canCopy();
                ActionCallback actionCallback = new ActionCallback(selectionSession, 5);
                Resources resources = context.getResources();
                ActionRunnable actionRunnable = new ActionRunnable(actionCallback, null, 0);
                if (canCopy) {
                    menuItemSink.add(new MenuItem(MenuResources.COPY_KEY, resources.getString(android.R.string.copy), android.R.attr.actionModeCopyDrawable, actionRunnable));
                }
                MenuType menuType2 = MenuType.Autofill;
                SelectionLayout selectionLayout = selectionSession.layout;
                ArrayList selectables = selectionLayout.sortedSelectables(selectionSession.getCoordinates());
                // Select all is offered while some non-empty selectable is not fully selected
                boolean allSelected = true;
                if (!selectables.isEmpty()) {
                    int size = selectables.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        RangeAnchor rangeAnchor = (RangeAnchor) selectables.get(i2);
                        AnnotatedText annotatedText = rangeAnchor.getText();
                        // Selectables with empty text never count against the check. An empty
                        // list, or one with only empty texts, leaves allSelected true and hides
                        // Select all.
                        if (annotatedText.text.length() != 0) {
                            TextLayoutResult textLayoutResult = (TextLayoutResult) selectionLayout.getSelections().get(rangeAnchor.selectableId);
                            // A selectable is full when its start and end offsets are as far apart
                            // as its text is long, in either direction: for length 5, start 5 and
                            // end 0 is full. A missing selection entry counts as not full.
                            if (textLayoutResult == null || Math.abs(textLayoutResult.start.offset - textLayoutResult.end.offset) != annotatedText.text.length()) {
                                allSelected = false;
                                break;
                            }
                        }
                    }
                }
                ActionCallback actionCallback2 = new ActionCallback(selectionSession, 6);
                ActionCallback actionCallback3 = new ActionCallback(selectionSession, 7);
                Resources resources2 = context.getResources();
                ActionRunnable actionRunnable2 = new ActionRunnable(actionCallback3, actionCallback2, 0);
                if (!allSelected) {
                    menuItemSink.add(new MenuItem(MenuResources.SELECT_ALL_KEY, resources2.getString(android.R.string.selectAll), android.R.attr.actionModeSelectAllDrawable, actionRunnable2));
                }
                menuSession.ensureActive();
                return unit;
            }
            case 1: {
                ComposableRoot composableRoot = (ComposableRoot) this.target;
                ViewState viewState = (ViewState) this._context;
                // The state's value is read on every draw, not when the lambda is built.
                LayoutHelper.drawOutline((DrawTarget) obj, composableRoot, viewState.getValue());
                return unit;
            }
            case 2: {
                SpecFactory specFactory = (SpecFactory) this.target;
                ViewState viewState2 = (ViewState) this._context;
                LayoutNode layoutNode = (LayoutNode) obj;
                // The outline uses the node's current size and direction and is drawn through a
                // case 1 lambda that shares the same ViewState.
                ComposableRoot composableRoot2 = specFactory.createOutline(layoutNode.params.getSize(), layoutNode.params.getLayoutDirection(), layoutNode);
                MultiActionLambda multiActionLambda = new MultiActionLambda(composableRoot2, 1, viewState2);
                return layoutNode.onDraw(new Wrapper(6, multiActionLambda));
            }
            case 3:
                return new Node((MutableStateBox) this.target, 5, (RequestParams) this._context);
            case 4: {
                TextRange textRange = (TextRange) this.target;
                ListStateImpl listStateImpl = ((ModifierScope) this._context).listState;
                Holder holder = (Holder) obj;
                AbstractSource abstractSource = (AbstractSource) textRange.item;
                Overrides baseOverrides = abstractSource.getOverrides();
                SpanStyleSpec baseStyle = baseOverrides != null ? baseOverrides.base : null;
                Overrides overrides;
                SpanStyleSpec firstStyle;
                // Style layers run base, primary (flag bit 1), secondary (bit 2), tertiary (bit
                // 4). Each enabled layer is merged onto the result so far; a disabled or absent
                // layer adds null. With every layer absent, mergedStyle is null.
                if ((listStateImpl.getFlags() & 1) != 0 && (overrides = abstractSource.getOverrides()) != null) {
                    firstStyle = overrides.primary;
                } else {
                    firstStyle = null;
                }
                if (baseStyle != null) {
                    firstStyle = baseStyle.merge(firstStyle);
                }
                Overrides overrides2;
                SpanStyleSpec secondStyle;
                if ((2 & listStateImpl.getFlags()) != 0 && (overrides2 = abstractSource.getOverrides()) != null) {
                    secondStyle = overrides2.secondary;
                } else {
                    secondStyle = null;
                }
                if (firstStyle != null) {
                    secondStyle = firstStyle.merge(secondStyle);
                }
                SpanStyleSpec thirdStyle = null;
                if ((listStateImpl.getFlags() & 4) != 0) {
                    Overrides overrides3 = abstractSource.getOverrides();
                    if (overrides3 != null) {
                        thirdStyle = overrides3.tertiary;
                    }
                }
                Object mergedStyle = secondStyle != null ? secondStyle.merge(thirdStyle) : thirdStyle;
                Collector collector = new Collector();
                holder.result = holder.builder.build(new ResultMapper(collector, textRange, mergedStyle, 8));
                return unit;
            }
            case 5: {
                ContentState contentState = (ContentState) this.target;
                TextRange textRange3 = (TextRange) this._context;
                Animator animator = (Animator) obj;
                AnnotatedText annotatedText = contentState.text;
                Reference reference = contentState.layoutState;
                Entry value = (Entry) reference.getValue();
                LayoutInput input;
                AnnotatedText layoutText;
                if (value != null && (input = value.input) != null) {
                    layoutText = input.text;
                } else {
                    layoutText = null;
                }
                Shape shape = null;
                // The shape is only built while the text still equals the cached layout's input
                // text. A stale or missing layout leaves shape null and the animator untouched.
                if (ComposeUtils.safeEquals(annotatedText, layoutText)) {
                    Entry entry = (Entry) reference.getValue();
                    if (entry != null) {
                        Layout2 layout2 = entry.paragraphs;
                        TextRange range = ContentState.resolveRange(textRange3, entry);
                        if (range != null) {
                            int end = range.end;
                            int start = range.start;
                            shape = entry.getPathForRange(start, end);
                            Point startBox = entry.getBoundingBox(start);
                            // end is exclusive, so the last character is at end - 1.
                            int last = end - 1;
                            Point lastBox = entry.getBoundingBox(last);
                            // Within one line, left is the smaller of the first and last character
                            // boxes' left edges; across lines it stays 0.
                            float left = layout2.getLineForOffset(start) == layout2.getLineForOffset(last) ? Math.min(lastBox.left, startBox.left) : 0.0f;
                            // For left 12 and top 30 the path is shifted by (-12, -30), putting
                            // its top-left corner at the origin.
                            float top = startBox.top;
                            // Packed (x, y) offset with both coordinates negated
                            shape.translate(((long) Float.floatToRawIntBits(left) << 32
                                    | Float.floatToRawIntBits(top) & 0xffffffffL) ^ 0x8000000080000000L);
                        }
                    }
                }
                if (shape != null) {
                    Picture picture = new Picture(shape);
                    animator.setShape(picture);
                    animator.setClip(true);
                }
                return unit;
            }
            case 6: {
                List list = (List) this.target;
                List list2 = (List) this._context;
                DensityProvider density = (DensityProvider) obj;
                // A null list is skipped. Second-list providers are called at placement time, and
                // a null provider places 0L.
                if (list != null) {
                    int size2 = list.size();
                    for (int i5 = 0; i5 < size2; i5++) {
                        Pair pair2 = (Pair) list.get(i5);
                        DensityProvider.place(density, (Field) pair2.first, ((ValueBox) pair2.second).value);
                    }
                }
                if (list2 != null) {
                    int size3 = list2.size();
                    for (int i6 = 0; i6 < size3; i6++) {
                        Pair pair3 = (Pair) list2.get(i6);
                        Field field2 = (Field) pair3.first;
                        Function0 function0 = (Function0) pair3.second;
                        DensityProvider.place(density, field2, function0 != null ? ((ValueBox) function0.invoke()).value : 0L);
                    }
                }
                return unit;
            }
            case 7: {
                File baseDir = (File) this.target;
                String basePath = (String) this._context;
                Match match = (Match) obj;
                String tag = match.matcher.group();
                // Flag 66 is CASE_INSENSITIVE | UNICODE_CASE, so "SRC=" and either quote style
                // match. Group 1 is the path.
                Pattern srcPattern = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']", 66);
                Matcher srcMatcher = srcPattern.matcher(tag);
                Match srcMatch = MatchFinder.find(srcMatcher, 0, tag);
                String marker;
                if (srcMatch != null) {
                    String src = (String) ((GroupValues) srcMatch.getGroupValues()).get(1);
                    // Resource references are looked up as files in the base folder
                    if (TextMatching.startsWith(src, "resource", false) && baseDir != null) {
                        File direct = new File(baseDir, src);
                        // A direct hit is used only if its canonical path lies inside baseDir;
                        // otherwise a name-prefix search follows.
                        if (direct.exists() && isWithin(baseDir, direct)) {
                            return "\n[IMG:" + direct.getAbsolutePath() + "]\n";
                        }
                        // Only the last extension is dropped, and a src without a dot is used
                        // whole.
                        String stem = TextOps.substringBeforeLast(src, '.', src);
                        // listFiles returns null when baseDir cannot be listed as a directory. The
                        // first match wins, and listing order is not guaranteed.
                        File[] files = baseDir.listFiles();
                        if (files != null) {
                            File found = null;
                            for (File candidate : files) {
                                if (TextMatching.startsWith(candidate.getName(), stem, false)) {
                                    found = candidate;
                                    break;
                                }
                            }
                            if (found != null) {
                                return "\n[IMG:" + found.getAbsolutePath() + "]\n";
                            }
                        }
                    }
                    // Fragment and query are cut before decoding. If nothing remains, the raw src
                    // goes into the marker unchanged.
                    String cleaned = TextOps.trim(TextOps.substringBefore(TextOps.substringBefore(src, '#'), '?')).toString();
                    if (cleaned.length() != 0) {
                        src = Uri.decode(cleaned);
                        // A leading slash is dropped and basePath is ignored.
                        if (TextMatching.startsWith(src, "/", false)) {
                            src = TextOps.removePrefix(src, "/");
                        } else if (basePath.length() != 0) {
                            // Resolve the relative path against the base path, dropping "." and ".." segments
                            List parts = TextOps.split(TextMatching.endsWith(basePath, "/", false) ? basePath.concat(src) : basePath + "/" + src,
                                    new String[]{"/"});
                            ArrayList segments = new ArrayList<>();
                            for (String part : (List<String>) parts) {
                                if (part.length() == 0 || part.equals(".")) {
                                    continue;
                                }
                                if (part.equals("..")) {
                                    if (!segments.isEmpty()) {
                                        segments.remove(segments.size() - 1);
                                    }
                                    continue;
                                }
                                segments.add(part);
                            }
                            src = CollectionOps.joinToString(segments, "/", null, null, null, 62);
                        }
                    }
                    marker = "\n[IMG:" + src + "]\n";
                } else {
                    // Tags without src fall back to a numeric recindex, with or without quotes.
                    Pattern recindexPattern = Pattern.compile("recindex\\s*=\\s*[\"']?(\\d+)[\"']?", 66);
                    Matcher recindexMatcher = recindexPattern.matcher(tag);
                    Match recindexMatch = MatchFinder.find(recindexMatcher, 0, tag);
                    if (recindexMatch != null && baseDir != null) {
                        String index = (String) ((GroupValues) recindexMatch.getGroupValues()).get(1);
                        // Digit strings too long for an int give null and no marker.
                        Integer number = TextMatching.toIntOrNull(index, 10);
                        if (number != null) {
                            // recindex counts from 1, resource file numbers from 0
                            int resourceIndex = number.intValue() - 1;
                            if (resourceIndex >= 0) {
                                // recindex "3" gives prefix "resource00002"; recindex 0 gives -1
                                // and is skipped.
                                String prefix = String.format("resource%05d",
                                        Arrays.copyOf(new Object[]{Integer.valueOf(resourceIndex)}, 1));
                                File[] files = baseDir.listFiles();
                                if (files != null) {
                                    File found = null;
                                    for (File candidate : files) {
                                        if (TextMatching.startsWith(candidate.getName(), prefix, false)) {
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
                    // When nothing is found, the tag becomes an empty string.
                    marker = "";
                }
                return marker;
            }
            case 8: {
                CoroutineScope coroutineScope = (CoroutineScope) this.target;
                TreeNode treeNode = (TreeNode) this._context;
                // Returns Result(2) as soon as the coroutine is launched, without waiting for it.
                ComposeUtils.launchCoroutine(coroutineScope, null, new Body(treeNode, null), 1);
                return new Result(2);
            }
            case 9: {
                TreeNode treeNode = (TreeNode) this.target;
                TreeNode treeNode2 = (TreeNode) this._context;
                treeNode.children.add(treeNode2);
                return new Node(treeNode, 7, treeNode2);
            }
            case 10:
                return new Node((TreeNode) this.target, 8, (TreeLeaf) this._context);
            case 11: {
                TreeNode treeNode3 = (TreeNode) this.target;
                TreeItem treeItem = (TreeItem) this._context;
                treeNode3.items.add(treeItem);
                return new Node(treeNode3, 9, treeItem);
            }
            case 12: {
                FloatState floatState = (FloatState) this.target;
                Callback callback = (Callback) this._context;
                ((Long) obj).longValue();
                // The sum is read and reset before the callback runs, so anything added during the
                // callback is kept for the next call. The argument is only unboxed, and a non-Long
                // throws.
                float f = floatState.accumulated;
                floatState.accumulated = 0.0f;
                callback.invoke(Float.valueOf(f));
                return unit;
            }
            default: {
                ViewAttacher viewAttacher = (ViewAttacher) this.target;
                View view = (View) this._context;
                viewAttacher.attach(view);
                return new Node(viewAttacher, 10, view);
            }
        }
    }

    /**
     * i chooses the case in invoke and must agree with the runtime types of obj and obj2.
     */
    public MultiActionLambda(Object obj, int i, Object obj2) {
        this.classId = i;
        this.target = obj;
        this._context = obj2;
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the check. Appending
     * the separator keeps "/data/book2" from counting as inside "/data/book". Any IOException
     * counts as outside.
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
