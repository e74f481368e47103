// Stand-in for FragmentNavigator (com.aspsine:fragmentnavigator), which Maven Central does not
// serve. Written from the history screen that calls it.
package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

/** Makes the fragment for each position and names it with a tag that is unique among them. */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
