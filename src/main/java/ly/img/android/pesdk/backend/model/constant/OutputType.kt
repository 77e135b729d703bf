/*
 * Where an export goes: a temp file, a user-given uri or the gallery.
 */
package ly.img.android.pesdk.backend.model.constant

enum class OutputType {
    TEMP, USER_URI, GALLERY_URI
}
