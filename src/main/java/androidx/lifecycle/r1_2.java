package androidx.lifecycle;

import android.app.Application;

/** ViewModelProvider.AndroidViewModelFactory under its shrunk name: a(Class) is create(Class). */
public class r1_2 extends ViewModelProvider.AndroidViewModelFactory {

    public r1_2(Application application) {
        super(application);
    }

    public ViewModel a(Class modelClass) {
        return super.create(modelClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) a(modelClass);
    }
}
