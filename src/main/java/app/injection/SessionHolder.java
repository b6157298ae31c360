package app.injection;

import app.browser.ErrorStateMapper;

import bn.d0_2;
import kotlinx.coroutines.CompletableJob;
import bn.g0_2;
import bn.t0_2;

import java.util.Map;

@SuppressWarnings("all")
public final class SessionHolder {
    public final MusicApiDependencies handle;
    public final Map params;
    public final kotlinx.coroutines.CoroutineScope scope;

    public SessionHolder(MusicApiDependencies primary, Map map, ErrorStateMapper errorStateMapper) {
        // This throws NullPointerException at once if map is null.
        map.getClass();
        this.handle = primary;
        this.params = map;
        CompletableJob job = g0_2.c();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = t0_2.a;
        // The scope combines in.d_2.u with a new job from g0_2.c().
        this.scope = d0_2.a(in.d_2.u.plus(job));
    }
}
