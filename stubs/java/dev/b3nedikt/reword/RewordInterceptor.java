// Stand-in for Reword's ViewPump interceptor (dev.b3nedikt.reword), which Maven Central does not
// serve. Reword re-reads inflated texts from updated string resources; this app ships its strings
// as resources only, so the inflated view is handed on unchanged.
package dev.b3nedikt.reword;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public final class RewordInterceptor implements Interceptor {

    public static final RewordInterceptor INSTANCE = new RewordInterceptor();

    private RewordInterceptor() {
    }

    @Override
    public InflateResult intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
