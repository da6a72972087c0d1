// Stand-in for the two support-library classes that Glide 3.7.0 links against (Maven puts its AAR on no class path).
package android.support.v4.app

/**
 * Both are empty, whereas the support library's classes bring fragment management and a fragment
 * lifecycle.
 */
open class FragmentActivity : android.app.Activity()

open class Fragment
