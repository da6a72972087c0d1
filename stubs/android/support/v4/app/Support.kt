// Stand-in for the two support-library classes that Glide 3.7.0 links against (the library is not served).
package android.support.v4.app

open class FragmentActivity : android.app.Activity()

open class Fragment
