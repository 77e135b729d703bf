package ly.img.android.pesdk.utils

import ly.img.android.IMGLY

object ResourceUtils {
    /** Loads the class names of an array resource; an item that refers to another array is loaded in its place. */
    @Suppress("UNCHECKED_CAST")
    fun <T> recursiveClassArrayLoad(arrayRes: Int, type: Class<T>): Array<Class<out T>> {
        val resources = IMGLY.getAppContext().resources
        val array = resources.obtainTypedArray(arrayRes)
        val classes = ArrayList<Class<out T>>()
        for (i in 0 until array.length()) {
            val reference = array.getResourceId(i, 0)
            // An item may refer to another array; getResourceId gives 0 for a plain string.
            if (reference != 0 && resources.getResourceTypeName(reference) == "array") {
                classes += recursiveClassArrayLoad(reference, type)
            } else {
                // Throws when the name is no class or not a subtype of type.
                classes += Class.forName(array.getString(i)!!).asSubclass(type)
            }
        }
        // Recycled after any nested loads, each of which recycles its own array.
        array.recycle()
        // Keeps resource order, with nested arrays expanded in place.
        return classes.toArray(arrayOfNulls<Class<*>>(0)) as Array<Class<out T>>
    }
}
