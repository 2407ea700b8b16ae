/*
 * Fills an Android Menu from menu data supplied on demand. populateMenu asks itemsSupplier for the
 * data and returns false if there is none; otherwise it clears the menu and adds one item per
 * entry, in list order. Plain text items go into numbered groups that advance at each separator.
 * Text-classification entries, on API 28 and above, go into the textAssist group, either as the
 * classification's own label and icon or as one of its remote actions. One counter starting at 1
 * gives both the ids and the order of the items.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.textclassifier.TextClassification;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TextActionMenu {
    public final MenuSettings settings;
    public final Function0 itemsSupplier;
    public final Function0 dismissCallback;
    public final View anchorView;

    public TextActionMenu(MenuSettings settings, Function0 itemsSupplier, Function0 dismissCallback, View anchorView) {
        this.settings = settings;
        this.itemsSupplier = itemsSupplier;
        this.dismissCallback = dismissCallback;
        this.anchorView = anchorView;
    }

    public final boolean populateMenu(Menu targetMenu) {
        TextMenuData syntheticMenu = (TextMenuData) itemsSupplier.invoke();
        // With no data the menu is left untouched, neither cleared nor filled.
        if (Intrinsics.areEqual(syntheticMenu, null)) {
            return false;
        }

        targetMenu.clear();

        // The counter is shared by text and classified items. For example, text, separator, text
        // gives ids 1 and 2 in groups 1 and 2.
        int itemIdCounter = 1;
        int groupId = 1;

        List items = syntheticMenu.items;
        for (int i = 0; i < items.size(); i++) {
            TextMenuEntry entry = (TextMenuEntry) items.get(i);

            if (entry instanceof TextMenuItem) {
                int currentId = itemIdCounter;
                itemIdCounter++;

                TextMenuItem textItem = (TextMenuItem) entry;

                // The order argument equals the id, so items appear in list order.
                MenuItem menuItem = targetMenu.add(groupId, currentId, currentId, textItem.label);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                menuItem.setOnMenuItemClickListener(new TextMenuClickListener(textItem, 0, this));

            } else if (entry instanceof ClassifiedMenuEntry) {
                // getActions and RemoteAction items need API 28; below it, these entries add
                // nothing and take no id.
                if (Build.VERSION.SDK_INT < 28) {
                    continue;
                }

                int currentId = itemIdCounter;
                itemIdCounter++;

                Context context = anchorView.getContext();
                TextClassification classification = ((ClassifiedMenuEntry) entry).classification;
                int actionIndex = ((ClassifiedMenuEntry) entry).index;

                // A negative index shows the classification's own label and icon, with a listener
                // built from the context and the classification.
                if (actionIndex < 0) {
                    MenuItem classifiedMenuItem = targetMenu.add(
                        android.R.id.textAssist,
                        android.R.id.textAssist,
                        currentId,
                        classification.getLabel()
                    );
                    classifiedMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    classifiedMenuItem.setIcon(classification.getIcon());
                    classifiedMenuItem.setOnMenuItemClickListener(new TextMenuClickListener(context, 1, classification));
                } else {
                    boolean isPrimaryAction;
                    // Index 0 is the primary action. It gets the textAssist id, is always shown
                    // and always has an icon. Any other index gets id 0, sits in the overflow, and
                    // shows an icon only if shouldShowIcon says so.
                    if (actionIndex == 0) {
                        isPrimaryAction = true;
                    } else {
                        isPrimaryAction = false;
                    }

                    // An index at or past the end of the actions list throws
                    // IndexOutOfBoundsException here.
                    RemoteAction remoteAction = classification.getActions().get(actionIndex);

                    int groupIdParam = android.R.id.textAssist;
                    int itemIdParam;
                    if (isPrimaryAction) {
                        itemIdParam = android.R.id.textAssist;
                    } else {
                        itemIdParam = 0;
                    }

                    MenuItem actionItem = targetMenu.add(
                        groupIdParam,
                        itemIdParam,
                        currentId,
                        remoteAction.getTitle()
                    );
                    if (isPrimaryAction) {
                        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    } else {
                        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }

                    if (isPrimaryAction || remoteAction.shouldShowIcon()) {
                        actionItem.setIcon(remoteAction.getIcon().loadDrawable(context));
                    }

                    actionItem.setOnMenuItemClickListener(new RemoteActionClickListener(remoteAction));
                }
            } else if (entry instanceof MenuSeparator) {
                // A separator starts a new menu group.
                groupId++;
            }
        }

        // Returns true once data exists, even if its list was empty and the menu was only cleared.
        return true;
    }
}
