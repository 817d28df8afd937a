/*
 * writeFile first calls in.k().a(in). It then deletes whatever in.j() names if it exists, and
 * writes through in.k().
 */
package app.core;

import com.ironsource.l9;
import com.ironsource.sdk.utils.IronSourceStorageUtils;
import com.ironsource.wa;

import kotlin.jvm.functions.Function1;

public abstract class IronSourceFileUtils {

    public static void writeFile(wa in) {
        in.k().a(in);
        if (in.j().exists()) {
            IronSourceStorageUtils.deleteFile(in.j());
        }
        try {
            in.k().a(in.j(), in.c().value(), 5, 5);
        } catch (Exception e) {
            // The exception does not propagate. It is logged, and callers learn of it only through
            // the Function1 from in.i(), which receives a boxed failed Result.
            l9.d().a(e);
            Function1 callback = in.i();
            Result.Companion companion = Result.Companion;
            callback.invoke(Result.box(Result.wrap(ResultKt.createFailure(e))));
        }
    }

    public static boolean fileExists(wa in) {
        return in.j().exists();
    }
}
