package app.config;

import app.editor9.Category2;

/**
 * Abstract base that passes its three ints unchanged to Category2.
 */
public abstract class BaseObjectEditorConfig extends Category2 {
    public BaseObjectEditorConfig(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
