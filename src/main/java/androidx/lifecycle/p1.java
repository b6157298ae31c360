package androidx.lifecycle;

/** ViewModel under its shrunk name: g() is onCleared(). */
public abstract class p1 extends ViewModel {

    public void g() {
    }

    @Override
    protected void onCleared() {
        g();
    }
}
