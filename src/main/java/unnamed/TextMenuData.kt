/*
 * Entry types of a text selection menu: a labelled item with a click action, a classification
 * action chosen by index, a separator, and an empty settings interface.
 */
package unnamed

import android.view.textclassifier.TextClassification

/** The entries of a text selection menu (TextActionMenu builds the platform Menu from them). */
class TextMenuData(@JvmField val items: List<TextMenuEntry>)

interface TextMenuEntry

class TextMenuItem(@JvmField val label: String, @JvmField val onClick: () -> Unit) : TextMenuEntry

/** An action of a text classification; a negative index stands for the classification itself. */
class ClassifiedMenuEntry(@JvmField val classification: TextClassification, @JvmField val index: Int) : TextMenuEntry

class MenuSeparator : TextMenuEntry

interface MenuSettings
