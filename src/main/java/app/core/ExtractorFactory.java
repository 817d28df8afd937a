/*
 * Supplies v60 arrays for the z60 interface. The URI-and-headers variant delegates to
 * ExtractorFactoryDefaults.createExtractors and passes this factory along, while the no-argument
 * variant returns whatever xc.b() returns.
 */
package app.core;

import android.net.Uri;

import com.yandex.mobile.ads.impl.xc;

import java.util.Map;

public final class ExtractorFactory implements com.yandex.mobile.ads.impl.z60 {

   @Override
   public com.yandex.mobile.ads.impl.v60[] a(Uri uri, Map responseHeaders) {
      return ExtractorFactoryDefaults.createExtractors(this, uri, responseHeaders);
   }

   @Override
   public final com.yandex.mobile.ads.impl.v60[] a() {
      return xc.b();
   }
}
