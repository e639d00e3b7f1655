// Stand-in for the Calligraphy library's context wrapper; not the real library. Custom fonts are
// not applied: the wrapped context behaves exactly like the base context.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

public class CalligraphyContextWrapper extends ContextWrapper {
    public CalligraphyContextWrapper(Context base) {
        super(base);
    }
}
