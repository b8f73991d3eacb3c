/*
 * Exposes the app name string resource id as a mutable static field.
 */
package unnamed;

import com.pritevo.topsview.R;

public class UmengResourceIds {

    public static int app_name = R.string.app_name;
}
