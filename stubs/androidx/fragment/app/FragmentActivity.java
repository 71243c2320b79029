// Stand-in for androidx.fragment's FragmentActivity, which is served only as AARs: a plain Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
