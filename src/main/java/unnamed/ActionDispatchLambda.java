/*
 * Implements a two-argument function whose work is chosen by the kind fixed at construction.
 * invoke casts both arguments to the types that kind expects, so a kind given the wrong argument
 * types fails with ClassCastException. Kind 0 maps a size and a layout direction to an offset, and
 * kinds 1 and 2 read an item id or extend a string. Kinds 3 to 21 each emit one composable element
 * (a text, spacer, surface or divider) or skip their group. Kinds 22 to 25 are steps for folding
 * coroutine context elements, kinds 26, 28 and the default turn pager, list and grid states into
 * lists, and kind 27 returns a grid span.
 */
package unnamed;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class ActionDispatchLambda implements Function2<Object, Object, Object> {
    public final int kind;

    public ActionDispatchLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // unit is what cases 3 to 21 return after emitting or skipping; every other case returns a
        // value it computes.
        Unit unit = Unit.INSTANCE;

        switch (this.kind) {
            case 0: {
                int offset = ((Integer) a).intValue();
                LayoutDirection layoutDirection = (LayoutDirection) b;

                // The result is round((multiplier + 1) * offset / 2), so left-to-right gives
                // multiplier -1 and a result of 0, and right-to-left gives 1 and the whole offset.
                // For offset 101, Ltr yields round(0 * 50.5) = 0 and Rtl yields round(2 * 50.5) =
                // 101.
                float multiplier;
                if (layoutDirection == LayoutDirection.Ltr) {
                    multiplier = -1.0F;
                } else {
                    multiplier = 1.0F;
                }

                float target = offset / 2.0F;

                return Integer.valueOf(Math.round((multiplier + 1.0F) * target));
            }
            // Takes an Integer and a BookItem. The Integer is only null-checked and the result is
            // the item's id alone, so two items that share an id give equal results.
            case 1: {
                ((Integer) a).getClass();
                BookItem item = (BookItem) b;

                item.getClass();

                return item.id;
            }
            case 2: {
                String acc = (String) a;
                Element element = (Element) b;

                acc.getClass();
                element.getClass();

                // Joins elements with ", ". Starting from an empty string, element A gives "A" and
                // then B gives "A, B", and the empty check keeps a separator from leading. Each
                // element is written through its toString.
                if (acc.length() == 0) {
                    return element.toString();
                } else {
                    return acc + ", " + element;
                }
            }
            case 3: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                // This is false only when the low two bits of flags are binary 10. Flags 2 or 6
                // give false, while 0, 1, 3 or 5 give true.
                boolean shouldShowDefault = (flags & 3) != 2;

                // shouldExecute gets bit 0 of flags plus that flag. When it returns false the
                // group is skipped and this case emits nothing.
                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // The three trailing ints follow the argument mix. They are 390/262138 with
                    // the default color, 6/262142 with 0L and no style, and 1573254/262074 with
                    // bold. Change them together with the arguments.
                    ComposeCalls.text("确认删除", null, LongWrapper.dialogTitleColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    // skipToGroupEnd moves the composer past the rest of this group, so the
                    // group's earlier content stays as it was. Every case from 3 to 21 ends its
                    // skip path this way.
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 4: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Message text meaning that deletion removes this comic and its local files
                    // for good. Its color is built from a packed long rather than
                    // dialogTitleColor. Because again only the text and color are given, the
                    // trailing ints match case 3, and cases 9 and 17 use the same color value.
                    ComposeCalls.text("删除后将移除这本漫画及本地文件，无法恢复。", null, ColorKt.Color(4291217108L), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 5: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Title meaning "edit chapter name", with dialogTitleColor and normal weight:
                    // the same argument mix as case 3.
                    ComposeCalls.text("修改章节名称", null, LongWrapper.dialogTitleColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 6: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Label meaning "chapter name", with no color (0L) and no style, so the
                    // trailing ints drop to 6/262142. Cases 10, 11 and 13 use the same mix.
                    ComposeCalls.text("章节名称", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 7: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Bold title meaning "rename shelf", with the 1573254/262074 ints. Case 14
                    // shows the same words in normal weight with 390/262138.
                    ComposeCalls.text("重命名书架", null, LongWrapper.dialogTitleColor, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1573254, 0, 262074);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 8: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Bold title asking whether to reset reading progress, in the same mix as case
                    // 7. Case 9 gives the matching message.
                    ComposeCalls.text("重置阅读进度？", null, LongWrapper.dialogTitleColor, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1573254, 0, 262074);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 9: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Message saying the reset clears the read-chapter marks and the current
                    // unfinished page number, while the name, description and cover stay
                    // unchanged. It is styled like case 4.
                    ComposeCalls.text("这会清空已读章节标记和当前未完成页码。漫画名称、简介、封面等资料不会改变。", null, ColorKt.Color(4291217108L), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 10: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Label meaning "shelf name", plain like case 6.
                    ComposeCalls.text("书架名称", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 11: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Plain label for the debug log, in the same mix as case 6.
                    ComposeCalls.text("Debug 日志", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 12: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    long textColor = LongWrapper.dialogTitleColor;

                    FontWeight style = FontWeight.Companion.getBold();

                    // Bold title asking for the hidden-shelf password. It also passes a
                    // fillMaxWidth modifier and the value 3 in the eleventh argument. For that
                    // reason its ints, 1573302/261048, differ from the other bold titles and have
                    // to change with those arguments.
                    ComposeCalls.text("请输入隐藏书架密码", SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), textColor, null, 0L, null, style, null, 0L, null, 3, 0L, 0, false, 0, 0, null, null, composer, 1573302, 0, 261048);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 13: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Plain label meaning "all".
                    ComposeCalls.text("全部", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 14: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Normal-weight twin of the title in case 7.
                    ComposeCalls.text("重命名书架", null, LongWrapper.dialogTitleColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 15: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Text meaning "delete shelf", drawn with its own packed color value rather
                    // than the one shared by cases 4, 9 and 17.
                    ComposeCalls.text("删除书架", null, ColorKt.Color(4293227379L), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 16: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Title meaning "comic actions". Case 17 gives the matching message.
                    ComposeCalls.text("漫画操作", null, LongWrapper.dialogTitleColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 17: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Message saying the comic's details can be edited or the comic deleted,
                    // styled like case 4.
                    ComposeCalls.text("你可以编辑资料，或删除这本漫画。", null, ColorKt.Color(4291217108L), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 18: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Case 18 emits only a spacer; cases 19 and 20 emit a surface and a
                    // divider the same way.
                    ComposeCalls.spacer(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 19: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Surface built from ComposeUtils.coverPlaceholder and
                    // coverPlaceholderContent, with nulls and zeros in every other slot. The ints
                    // 12583296 and 123 belong to exactly this argument mix.
                    ComposeCalls.surface(null, null, ComposeUtils.coverPlaceholder, 0L, 0.0F, 0.0F, null, ComposeUtils.coverPlaceholderContent, composer, 12583296, 123);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 20: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    ComposeCalls.divider(null, null, null, composer, 3072);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 21: {
                Composer composer = (Composer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                if (composer.shouldExecute(shouldShowDefault, flags & 1)) {
                    // Bold title meaning "adjust page margins", in the same mix as case 7.
                    ComposeCalls.text("调节页边距", null, LongWrapper.dialogTitleColor, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1573254, 0, 262074);
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            }
            case 22: {
                CoroutineContext outer = (CoroutineContext) a;
                Element element = (Element) b;

                outer.getClass();
                element.getClass();

                // Removing the element's key first means an element with the same key already in
                // outer is replaced, not kept twice.
                CoroutineContext removed = outer.minusKey(element.getKey());

                // If outer held only that key, the new element alone is the result.
                if (removed == EmptyCoroutineContext.INSTANCE) {
                    return element;
                }

                // Keep the interceptor outermost so it can be found quickly.
                ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) removed.get(interceptorKey);

                // With no interceptor, the element is simply appended after the rest. When the new
                // element is itself the interceptor, its key was already removed above, so this
                // branch also puts it last.
                if (interceptor == null) {
                    return new CombinedContext(removed, element);
                }

                CoroutineContext withoutInterceptor = removed.minusKey(interceptorKey);

                if (withoutInterceptor == EmptyCoroutineContext.INSTANCE) {
                    return new CombinedContext(element, interceptor);
                } else {
                    return new CombinedContext(new CombinedContext(withoutInterceptor, element), interceptor);
                }
            }
            case 23: {
                boolean acc = ((Boolean) a).booleanValue();
                Element element = (Element) b;
                // Returns the Boolean accumulator unchanged, whatever the element, so a fold with
                // this step ends with its starting value.
                return Boolean.valueOf(acc);
            }
            case 24: {
                CoroutineContext acc = (CoroutineContext) a;
                Element element = (Element) b;
                // Rebuilds a context by adding each element in turn with plus, so a later element
                // replaces an earlier one of the same key. Case 25 does the same.
                return acc.plus(element);
            }
            case 25: {
                CoroutineContext acc = (CoroutineContext) a;
                Element element = (Element) b;
                return acc.plus(element);
            }
            case 26: {
                SaverScope scope = (SaverScope) a;
                Object[] result = new Object[3];
                PagerState pagerState = (PagerState) b;

                // The page goes into the Object array unchanged. For example, page 4 at offset 0.8
                // with 10 pages is saved as [4, 0.5, 10].
                result[0] = pagerState.getCurrentPage();
                // Only the page offset is clamped to [−0.5, 0.5] before saving, e.g. 0.8 is saved as
                // 0.5; the page is saved as is.
                result[1] = RangesKt.coerceIn(pagerState.getCurrentPageOffsetFraction(), -0.5F, 0.5F);
                result[2] = pagerState.getPageCount();

                // Saved order is page, clamped offset, page count, and a restore must read them in
                // that order.
                return CollectionsKt.listOf(result);
            }
            case 27: {
                LazyGridItemSpanScope scope = (LazyGridItemSpanScope) a;
                ((Integer) b).getClass();
                // The Integer is only null-checked, and the result is always GridItemSpan(1).
                return ComposeCalls.gridItemSpan(1L);
            }
            case 28: {
                SaverScope scope = (SaverScope) a;
                Integer[] result = new Integer[2];
                LazyListState listState = (LazyListState) b;

                // Saved as [index, offset]; the default case saves a LazyGridState position the same way.
                result[0] = Integer.valueOf(listState.getFirstVisibleItemIndex());
                // For example, item 12 scrolled 30 pixels into view saves [12, 30].
                result[1] = Integer.valueOf(listState.getFirstVisibleItemScrollOffset());

                return CollectionsKt.listOf(result);
            }
            // Covers every kind not listed above, so any unknown kind lands here and casts b to
            // LazyGridState.
            default: {
                SaverScope scope = (SaverScope) a;
                Integer[] result = new Integer[2];
                // A kind meant for another branch but routed here fails at this cast unless b is a
                // LazyGridState.
                LazyGridState gridState = (LazyGridState) b;

                result[0] = Integer.valueOf(gridState.getFirstVisibleItemIndex());
                result[1] = Integer.valueOf(gridState.getFirstVisibleItemScrollOffset());

                return CollectionsKt.listOf(result);
            }
        }
    }
}
