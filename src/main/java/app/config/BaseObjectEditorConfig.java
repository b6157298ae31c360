/*
 * Abstract base that hands an icon, label and category straight to Category2's constructor.
 */
package app.config;

import app.editor9.Category2;

public abstract class BaseObjectEditorConfig extends Category2 {
    public BaseObjectEditorConfig(int icon, int label, int category) {
        super(icon, label, category);
    }
}
