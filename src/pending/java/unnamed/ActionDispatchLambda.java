package unnamed;

/**
 * One class serves many two-argument lambdas, chosen by kind. Each case casts a and b to its own
 * types, so a kind paired with the wrong arguments throws ClassCastException.
 */
public final class ActionDispatchLambda implements Function2 {
    public final int kind;

    public ActionDispatchLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Unit unit = Unit.INSTANCE;

        switch (this.kind) {
            case 0: {
                int offset = ((Integer) a).intValue();
                LayoutDirection layoutDirection = (LayoutDirection) b;

                float multiplier;
                if (layoutDirection == LayoutDirection.Ltr) {
                    multiplier = -1.0F;
                } else {
                    multiplier = 1.0F;
                }

                // Case 0: Ltr gives (−1 + 1) × offset / 2 = 0. Any other direction gives (1 + 1) ×
                // offset / 2 = offset, e.g. 7 gives 7.
                float target = offset / 2.0F;

                return Integer.valueOf(Math.round((multiplier + 1.0F) * target));
            }
            case 1: {
                ((Integer) a).getClass();
                BookItem item = (BookItem) b;

                item.getClass();

                return item.value;
            }
            case 2: {
                String acc = (String) a;
                Element element = (Element) b;

                acc.getClass();
                element.getClass();

                // Case 2 is a fold that joins with ", ": "" and e1 give "e1", then "e1" and e2
                // give "e1, e2".
                if (acc.length() == 0) {
                    return element.toString();
                } else {
                    return acc + ", " + element;
                }
            }
            case 3: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                // In cases 3 to 21, shouldShowDefault is false only when the low two bits are
                // exactly 2. For example, flags 2 or 6 give false, and 1 or 3 give true.
                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                // ensureProvider gets bit 0 of flags plus that flag. When it returns false the
                // group is skipped and this case emits nothing.
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    // The three trailing ints follow the argument mix. They are 390/262138 with
                    // the default color, 6/262142 with 0L and no style, and 1573254/262074 with
                    // primaryStyle. Change them together with the arguments.
                    AlertDialogs.show("确认删除", null, LongWrapper.defaultValue, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 4: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("删除后将移除这本漫画及本地文件，无法恢复。", null, NumberUtils.colorOf(4291217108L), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 5: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("修改章节名称", null, LongWrapper.defaultValue, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 6: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("章节名称", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 262142);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 7: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("重命名书架", null, LongWrapper.defaultValue, 0L, null, DialogStyle.primaryStyle, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1573254, 0, 262074);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 8: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("重置阅读进度？", null, LongWrapper.defaultValue, 0L, null, DialogStyle.primaryStyle, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1573254, 0, 262074);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 9: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("这会清空已读章节标记和当前未完成页码。漫画名称、简介、封面等资料不会改变。", null, NumberUtils.colorOf(4291217108L), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 10: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("书架名称", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 262142);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 11: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("Debug 日志", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 262142);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 12: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    long textColor = LongWrapper.defaultValue;

                    DialogStyle style = DialogStyle.primaryStyle;

                    // This call alone also passes padding and Spacing(3), and uses its own
                    // 1573302/261048 pair.
                    AlertDialogs.show("请输入隐藏书架密码", Paddings.all(ColorPalette.surface, 1.0F), textColor, 0L, null, style, null, 0L, new Spacing(3), 0L, 0, false, 0, 0, null, composerImpl, 1573302, 0, 261048);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 13: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("全部", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 262142);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 14: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("重命名书架", null, LongWrapper.defaultValue, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 15: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("删除书架", null, NumberUtils.colorOf(4293227379L), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 16: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("漫画操作", null, LongWrapper.defaultValue, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 17: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("你可以编辑资料，或删除这本漫画。", null, NumberUtils.colorOf(4291217108L), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 390, 0, 262138);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 18: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    // Case 18 emits only a spacer; cases 19 and 20 emit a progress indicator and a
                    // divider the same way.
                    Spacers.spacer(composerImpl, 0);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 19: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    ProgressIndicators.draw(null, null, Shapes.rounded, 0L, 0.0F, null, ComposeUtils.Palette18, composerImpl, 12583296, 123);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 20: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    Dividers.divider(null, null, null, composerImpl, 3072);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 21: {
                UiComposer composer = (UiComposer) a;
                int flags = ((Integer) b).intValue();

                boolean shouldShowDefault = (flags & 3) != 2;

                UiComposerImpl composerImpl = (UiComposerImpl) composer;
                if (composerImpl.ensureProvider(flags & 1, shouldShowDefault)) {
                    AlertDialogs.show("调节页边距", null, LongWrapper.defaultValue, 0L, null, DialogStyle.primaryStyle, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1573254, 0, 262074);
                } else {
                    composerImpl.skipGroup();
                }

                return unit;
            }
            case 22: {
                CoroutineContext outer = (CoroutineContext) a;
                Element element = (Element) b;

                outer.getClass();
                element.getClass();

                // Removing the element's key first means an element whose key is already present
                // replaces the old entry.
                CoroutineContext removed = outer.minusKey(element.getKey());

                // If outer held only that key, the element alone is the result.
                if (removed == EmptyCoroutineContext.INSTANCE) {
                    return element;
                }

                // Keep the interceptor outermost so it can be found quickly.
                InterceptorKey interceptorKey = InterceptorKey.Key;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) removed.get(interceptorKey);

                // With no interceptor present, the element is combined ahead of whatever remains.
                if (interceptor == null) {
                    return new CombinedContext(element, removed);
                }

                CoroutineContext withoutInterceptor = removed.minusKey(interceptorKey);

                // For example, outer {interceptor, A} plus B gives a combination of interceptor, B
                // and A, with the interceptor kept apart from the rest.
                if (withoutInterceptor == EmptyCoroutineContext.INSTANCE) {
                    return new CombinedContext(interceptor, element);
                } else {
                    return new CombinedContext(interceptor, new CombinedContext(element, withoutInterceptor));
                }
            }
            case 23: {
                boolean acc = ((Boolean) a).booleanValue();
                Element element = (Element) b;
                return Boolean.valueOf(acc);
            }
            case 24: {
                CoroutineContext acc = (CoroutineContext) a;
                Element element = (Element) b;
                // Cases 24 and 25 fold elements into acc one at a time with plus.
                return acc.plus(element);
            }
            case 25: {
                CoroutineContext acc = (CoroutineContext) a;
                Element element = (Element) b;
                return acc.plus(element);
            }
            case 26: {
                SaveScope scope = (SaveScope) a;
                Object[] result = new Object[3];
                ScrollRangeState rangeState = (ScrollRangeState) b;

                result[0] = rangeState.bounds.min.value();
                // Only max is clamped to [−0.5, 0.5] before saving, e.g. 0.8 is saved as 0.5; min
                // is saved as is.
                result[1] = RangeUtils.coerceIn(rangeState.bounds.max.value(), -0.5F, 0.5F);
                result[2] = rangeState.size();

                // Saved order is min, clamped max, size, and a restore must read them in that
                // order.
                return MathFunction.listOf(result);
            }
            case 27: {
                StartScope scope = (StartScope) a;
                ((Integer) b).getClass();
                // The Integer is only null-checked, and the result is always Lifespan(1L).
                return new Lifespan(1L);
            }
            case 28: {
                SaveScope scope = (SaveScope) a;
                Integer[] result = new Integer[2];
                PageRangeState rangeState = (PageRangeState) b;

                // Saved as [min, max]; the default case saves a SliderOptions range the same way.
                result[0] = Integer.valueOf(rangeState.bounds.min.value());
                result[1] = Integer.valueOf(rangeState.bounds.max.value());

                return MathFunction.listOf(result);
            }
            // Covers every kind not listed above, so any unknown kind lands here and casts b to
            // SliderOptions.
            default: {
                SaveScope scope = (SaveScope) a;
                Integer[] result = new Integer[2];
                SliderOptions options = (SliderOptions) b;

                result[0] = Integer.valueOf(options.range.min.value());
                result[1] = Integer.valueOf(options.range.max.value());

                return MathFunction.listOf(result);
            }
        }
    }
}
