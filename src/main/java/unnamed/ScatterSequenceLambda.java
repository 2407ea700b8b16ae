/*
 * Lazily walks the hash tables of androidx.collection's ScatterMap and ScatterSet, one element per
 * request, by suspending at each yield. invoke and create hand out a fresh instance bound to the
 * sequence scope; only these copies carry a scope. Each invokeSuspend call works in one of two
 * ways. It may scan forward from the saved group and slot to the next metadata byte below 128,
 * store the scan state in fields and yield the element at that position. Otherwise it returns Unit
 * when the groups run out. Metadata is read eight bytes to a long, and the item arrays are indexed
 * by group times 8 plus slot.
 */
package unnamed;

import androidx.collection.ScatterMap;
import androidx.collection.ScatterSet;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequenceScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sequence lambda walking the occupied slots of a grouped hash table: kind 0 yields entries,
 * kind 1 keys, kind 2 set elements and kind 3 values.
 */
public final class ScatterSequenceLambda extends RestrictedContinuationImpl implements Function2 {
    /**
     * These fields keep the scan position across each yield, because invokeSuspend gets new locals
     * every time the sequence asks for the next element.
     */
    public long[] metadata;
    /**
     * Last group index the walk visits, metadata.length - 2; groups 0 through it are scanned in
     * order.
     */
    public int lastIndex;
    /**
     * Slot, 0 to 7, of the element last yielded within the current group.
     */
    public int slot;
    /**
     * The current group's metadata word, shifted right so its low byte is the byte for slot.
     */
    public long word;
    /**
     * 0 before the first yield and 1 after it; any other value takes the illegal-resume branch.
     */
    public int label;
    /**
     * The SequenceScope passed to create; only copies made there have it, and every yield goes
     * through it.
     */
    public Object scope;
    /**
     * Kind 0 keeps the MapWrapper here, and kinds 1 to 3 keep the keys, elements or values array;
     * the resume path casts to match.
     */
    public Object items;
    /**
     * Group of the element last yielded; index times 8 plus slot is its array position.
     */
    public int index;
    /**
     * Slots in the current group: 8, or 7 when index equals lastIndex.
     */
    public int count;
    public final int kind;
    /**
     * Every copy that create makes shares this source, so all walks started from one instance read
     * the same collection.
     */
    public final Object source;

    /**
     * kind selects the walk. source must be a MapWrapper for kinds 0 and 1, a SetWrapper for kind 2
     * and a ValuesWrapper for kind 3, or create throws ClassCastException.
     */
    public ScatterSequenceLambda(Object source, Continuation continuation, int kind) {
        super(continuation);
        this.kind = kind;
        this.source = source;
    }

    /**
     * Each sequence start gets its own instance, with the SequenceScope kept in scope.
     */
    @NotNull
    @Override
    public final Continuation create(@Nullable Object object, @NotNull Continuation continuation) {
        switch (this.kind) {
            case 0: {
                ScatterSequenceLambda sequenceLambda = new ScatterSequenceLambda((MapWrapper) this.source, continuation, 0);
                sequenceLambda.scope = object;
                return sequenceLambda;
            }
            case 1: {
                ScatterSequenceLambda sequenceLambda = new ScatterSequenceLambda((MapWrapper) this.source, continuation, 1);
                sequenceLambda.scope = object;
                return sequenceLambda;
            }
            case 2: {
                ScatterSequenceLambda sequenceLambda = new ScatterSequenceLambda((SetWrapper) this.source, continuation, 2);
                sequenceLambda.scope = object;
                return sequenceLambda;
            }
            // Any kind other than 0, 1 or 2 is rebuilt as kind 3, so the copy's kind and the
            // default branch of invokeSuspend agree.
            default: {
                ScatterSequenceLambda sequenceLambda = new ScatterSequenceLambda((ValuesWrapper) this.source, continuation, 3);
                sequenceLambda.scope = object;
                return sequenceLambda;
            }
        }
    }

    /**
     * Every kind does the same: cast the arguments, copy through create, and start the copy with
     * Unit so its first throwOnFailure passes. The object invoke is called on is not run itself.
     */
    @Override
    public final Object invoke(Object object, Object continuation) {
        Unit unit = Unit.INSTANCE;
        SequenceScope sequenceScope = (SequenceScope) object;
        Continuation cont = (Continuation) continuation;
        switch (this.kind) {
            case 0:
                return ((ScatterSequenceLambda) this.create(sequenceScope, cont)).invokeSuspend(unit);
            case 1:
                return ((ScatterSequenceLambda) this.create(sequenceScope, cont)).invokeSuspend(unit);
            case 2:
                return ((ScatterSequenceLambda) this.create(sequenceScope, cont)).invokeSuspend(unit);
            default:
                return ((ScatterSequenceLambda) this.create(sequenceScope, cont)).invokeSuspend(unit);
        }
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Returning Unit ends the sequence; returning COROUTINE_SUSPENDED means one element was
        // yielded.
        Object outcome = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The four branches differ only in where the items come from and what is yielded. Each
        // keeps its own locals and writes them back to the shared fields before yielding.
        switch (this.kind) {
            case 0: {
                int label = this.label;
                int slot;
                int count;
                long word;
                int index;
                int lastIndex;
                long[] metadata;
                MapWrapper wrapper;
                SequenceScope scope;
                // Leaving found means an element is ready at index and slot. Leaving nextGroup on
                // a resume means the scan goes on at the group that index now names.
                found: {
                    nextGroup: {
                        // Label 0 is the first run and label 1 a resume after a yield; anything
                        // else is an illegal resume.
                        if (label != 0) {
                            if (label == 1) {
                                slot = this.slot;
                                count = this.count;
                                word = this.word;
                                index = this.index;
                                lastIndex = this.lastIndex;
                                metadata = this.metadata;
                                wrapper = (MapWrapper) this.items;
                                scope = (SequenceScope) this.scope;
                                // A failure passed to the resume is rethrown before the walk moves
                                // on.
                                ResultKt.throwOnFailure(result);
                                // Moves past the slot just yielded by shifting the next byte into
                                // the low position. It keeps going while bytes are 128 or more.
                                // Running off a full group moves to the next group; running off
                                // the shorter last group, or reaching lastIndex, ends the
                                // sequence.
                                do {
                                    // Example: take a full group whose slots 2 and 5 hold bytes
                                    // below 128. The first run yields slot 2. The next resume
                                    // shifts past slots 3 and 4 and yields slot 5. The resume
                                    // after that reaches slot 8 and goes on to group index + 1, or
                                    // ends at lastIndex.
                                    word >>= 8;
                                    if (++slot >= count) {
                                        // Only a group of 8 can be followed by another, because
                                        // the group of 7 is always the one at lastIndex.
                                        if (count == 8 && index != lastIndex) {
                                            index++;
                                            // Breaking out of nextGroup skips the first-run setup
                                            // and enters the scan loop, which reloads word from
                                            // metadata[index].
                                            break nextGroup;
                                        }
                                        return outcome;
                                    }
                                } while ((word & 0xffL) >= 128L);
                                // Breaking out of found skips the scan loop, since slot and word
                                // already point at the next element.
                                break found;
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                            return null;
                        }
                        ResultKt.throwOnFailure(result);
                        scope = (SequenceScope) this.scope;
                        // The wrapper is kept in items for the resume path, and metadata is read
                        // once here for the whole walk.
                        wrapper = (MapWrapper) this.source;
                        metadata = wrapper.map.metadata;
                        // With metadata.length 3, lastIndex is 1 and groups 0 and 1 are scanned.
                        // With a length of 1, lastIndex is -1 and the sequence is empty.
                        lastIndex = metadata.length - 2;
                        if (lastIndex < 0) {
                            return outcome;
                        }
                        index = 0;
                    }
                    scan: while (true) {
                        // Each long packs eight slot bytes with slot 0 in the lowest byte, which
                        // is why slots are reached by shifting right by 8.
                        word = metadata[index];
                        // A group whose bit test matches the constant is skipped whole, without a
                        // byte scan.
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            slot = 0;
                            // count is 8 for every group before lastIndex and 7 for the group at
                            // lastIndex. With lastIndex 2, index 0 gives ~(-2) = 1, which shifts
                            // to 0, so count is 8. Index 2 gives ~0 = -1, which shifts to 1, so
                            // count is 7.
                            count = 8 - (~(index - lastIndex) >>> 31);
                            // The slot bound ends this loop, not the word: with count 7, the top
                            // byte of the last group is never read.
                            for (; slot < count; slot++) {
                                // A low byte below 128 marks an occupied slot to yield.
                                if ((word & 0xffL) < 128L) {
                                    break scan;
                                }
                                // Java's >> on a long is arithmetic, so the bytes shifted in at
                                // the top copy the sign bit; the slot bound keeps them from ever
                                // being read as slots.
                                word >>= 8;
                            }
                            // If the shorter last group has no occupied slot, the sequence ends.
                            if (count != 8) {
                                return outcome;
                            }
                        }
                        // A group with no occupied slot passes the walk on, unless it is the last
                        // group.
                        if (index == lastIndex) {
                            return outcome;
                        }
                        index++;
                    }
                }
                // Each group covers 8 slots, so index 2 and slot 5 give position 21.
                int position = (index << 3) + slot;
                // keys and values come from wrapper.map at each yield, while metadata stays the
                // array read on the first run.
                ScatterMap map = wrapper.map;
                // keys and values are read at the same position, so both arrays must line up with
                // the metadata slots.
                HashEntry entry = new HashEntry(map.keys[position], 1, map.values[position]);
                // All scan state is stored before the yield so that the label 1 path can continue
                // from this exact slot.
                this.scope = scope;
                // For kind 0, items holds the wrapper, which matches the MapWrapper cast on
                // resume.
                this.items = wrapper;
                this.metadata = metadata;
                this.lastIndex = lastIndex;
                this.index = index;
                this.word = word;
                this.count = count;
                this.slot = slot;
                // label 1 sends the next invokeSuspend down the resume path.
                this.label = 1;
                // The result of yield is not checked. This method reports the suspension itself,
                // and the scope resumes it when the next element is asked for.
                scope.yield(entry, this);
                outcome = suspended;
                return outcome;
            }
            // Kind 1 runs the same scan as kind 0 over map.keys, yielding the key alone.
            case 1: {
                int label = this.label;
                int slot;
                int count;
                long word;
                int index;
                int lastIndex;
                long[] metadata;
                Object[] items;
                SequenceScope scope;
                found: {
                    nextGroup: {
                        if (label != 0) {
                            if (label == 1) {
                                slot = this.slot;
                                count = this.count;
                                word = this.word;
                                index = this.index;
                                lastIndex = this.lastIndex;
                                metadata = this.metadata;
                                // Here items is the keys array itself, captured on the first run.
                                items = (Object[]) this.items;
                                scope = (SequenceScope) this.scope;
                                ResultKt.throwOnFailure(result);
                                do {
                                    word >>= 8;
                                    // Example: with lastIndex 0 there is one group of 7, so
                                    // reaching slot 7 ends the walk at once.
                                    if (++slot >= count) {
                                        if (count == 8 && index != lastIndex) {
                                            index++;
                                            break nextGroup;
                                        }
                                        return outcome;
                                    }
                                } while ((word & 0xffL) >= 128L);
                                break found;
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                            return null;
                        }
                        ResultKt.throwOnFailure(result);
                        scope = (SequenceScope) this.scope;
                        // The keys array and metadata are captured once, at the start of the
                        // sequence.
                        ScatterMap map = ((MapWrapper) this.source).map;
                        items = map.keys;
                        metadata = map.metadata;
                        lastIndex = metadata.length - 2;
                        if (lastIndex < 0) {
                            return outcome;
                        }
                        index = 0;
                    }
                    scan: while (true) {
                        word = metadata[index];
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            slot = 0;
                            // With metadata.length 2, lastIndex is 0 and group 0 is both first and
                            // last, so count is 7.
                            count = 8 - (~(index - lastIndex) >>> 31);
                            for (; slot < count; slot++) {
                                // A low byte of 5 stops the loop here and yields that slot; a byte
                                // of 200 is shifted away.
                                if ((word & 0xffL) < 128L) {
                                    break scan;
                                }
                                word >>= 8;
                            }
                            if (count != 8) {
                                return outcome;
                            }
                        }
                        if (index == lastIndex) {
                            return outcome;
                        }
                        index++;
                    }
                }
                // Index 0 and slot 3 read keys[3]; index 1 and slot 0 read keys[8].
                Object element = items[(index << 3) + slot];
                this.scope = scope;
                this.items = items;
                this.metadata = metadata;
                this.lastIndex = lastIndex;
                this.index = index;
                this.word = word;
                this.count = count;
                this.slot = slot;
                this.label = 1;
                // The key itself is yielded, with no entry object built.
                scope.yield(element, this);
                outcome = suspended;
                return outcome;
            }
            // Kind 2 runs the same scan over the set's elements array.
            case 2: {
                int label = this.label;
                int slot;
                int count;
                long word;
                int index;
                int lastIndex;
                long[] metadata;
                Object[] items;
                SequenceScope scope;
                found: {
                    nextGroup: {
                        if (label != 0) {
                            if (label == 1) {
                                slot = this.slot;
                                count = this.count;
                                word = this.word;
                                index = this.index;
                                lastIndex = this.lastIndex;
                                metadata = this.metadata;
                                // items is the set's elements array from the first run.
                                items = (Object[]) this.items;
                                scope = (SequenceScope) this.scope;
                                ResultKt.throwOnFailure(result);
                                do {
                                    word >>= 8;
                                    if (++slot >= count) {
                                        if (count == 8 && index != lastIndex) {
                                            index++;
                                            break nextGroup;
                                        }
                                        return outcome;
                                    }
                                } while ((word & 0xffL) >= 128L);
                                break found;
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                            return null;
                        }
                        ResultKt.throwOnFailure(result);
                        scope = (SequenceScope) this.scope;
                        // create has already cast source to SetWrapper for this kind, so this cast
                        // matches.
                        ScatterSet set = ((SetWrapper) this.source).set;
                        items = set.elements;
                        metadata = set.metadata;
                        lastIndex = metadata.length - 2;
                        // A set whose metadata has fewer than two longs yields nothing.
                        if (lastIndex < 0) {
                            return outcome;
                        }
                        index = 0;
                    }
                    scan: while (true) {
                        // Example: with lastIndex 2 and elements only in group 2, groups 0 and 1
                        // are passed over. The walk then ends after scanning group 2's seven
                        // slots.
                        word = metadata[index];
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            slot = 0;
                            count = 8 - (~(index - lastIndex) >>> 31);
                            for (; slot < count; slot++) {
                                if ((word & 0xffL) < 128L) {
                                    break scan;
                                }
                                word >>= 8;
                            }
                            if (count != 8) {
                                return outcome;
                            }
                        }
                        if (index == lastIndex) {
                            return outcome;
                        }
                        index++;
                    }
                }
                // Group 1, slot 4 reads elements[12].
                Object element = items[(index << 3) + slot];
                this.scope = scope;
                this.items = items;
                this.metadata = metadata;
                this.lastIndex = lastIndex;
                this.index = index;
                this.word = word;
                this.count = count;
                this.slot = slot;
                this.label = 1;
                // Elements come out once per walk, in slot order within a group and in group order
                // overall.
                scope.yield(element, this);
                outcome = suspended;
                return outcome;
            }
            // Kind 3 runs the same scan over map.values. ValuesWrapper.map must be a ScatterMap,
            // or the cast throws.
            default: {
                int label = this.label;
                int slot;
                int count;
                long word;
                int index;
                int lastIndex;
                long[] metadata;
                Object[] items;
                SequenceScope scope;
                found: {
                    nextGroup: {
                        if (label != 0) {
                            if (label == 1) {
                                slot = this.slot;
                                count = this.count;
                                word = this.word;
                                index = this.index;
                                lastIndex = this.lastIndex;
                                metadata = this.metadata;
                                // For this kind, items holds map.values.
                                items = (Object[]) this.items;
                                scope = (SequenceScope) this.scope;
                                ResultKt.throwOnFailure(result);
                                do {
                                    word >>= 8;
                                    if (++slot >= count) {
                                        if (count == 8 && index != lastIndex) {
                                            index++;
                                            break nextGroup;
                                        }
                                        return outcome;
                                    }
                                } while ((word & 0xffL) >= 128L);
                                break found;
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                            return null;
                        }
                        ResultKt.throwOnFailure(result);
                        scope = (SequenceScope) this.scope;
                        ScatterMap map = (ScatterMap) ((ValuesWrapper) this.source).map;
                        // Only values are read; the keys at the same positions are left alone.
                        items = map.values;
                        metadata = map.metadata;
                        lastIndex = metadata.length - 2;
                        if (lastIndex < 0) {
                            return outcome;
                        }
                        index = 0;
                    }
                    scan: while (true) {
                        word = metadata[index];
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            // Same rule as the other kinds: 8 slots per group, and 7 in the group
                            // at lastIndex.
                            count = 8 - (~(index - lastIndex) >>> 31);
                            for (slot = 0; slot < count; slot++) {
                                if ((word & 0xffL) < 128L) {
                                    break scan;
                                }
                                word >>= 8;
                            }
                            if (count != 8) {
                                return outcome;
                            }
                        }
                        if (index == lastIndex) {
                            return outcome;
                        }
                        index++;
                    }
                }
                // Whatever the values array holds at this position is yielded, with no null or
                // type check.
                Object element = items[(index << 3) + slot];
                this.scope = scope;
                this.items = items;
                this.metadata = metadata;
                this.lastIndex = lastIndex;
                this.index = index;
                this.word = word;
                this.count = count;
                this.slot = slot;
                // After this yield, word's low byte still belongs to the yielded slot, so the
                // resume shifts once before testing.
                this.label = 1;
                scope.yield(element, this);
                outcome = suspended;
                return outcome;
            }
        }
    }
}
