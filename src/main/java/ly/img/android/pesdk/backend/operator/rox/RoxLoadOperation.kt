/*
 * First render operation: puts the loaded source image into a texture once, then copies it into a
 * texture of the same size for the next operation.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlSourceTileTexture
import ly.img.android.pesdk.backend.model.state.LoadState

class RoxLoadOperation : RoxOperation() {
    var sourceTileTexture: GlSourceTileTexture? = null
    private val requestedTexture by lazy(RoxLoadOperationRequestedTexture)

    private fun uploadImageToTexture() {
        val texture = RoxLoadOperationUploadImageToTextureProperty(this)
        if (texture.get() == null) {
            // Without a decodable source image, nothing is uploaded.
            val bitmap = stateHandler[LoadState::class].imageSource?.bitmap ?: return
            texture.set(GlSourceTileTexture().apply { upload(bitmap) })
        }
    }

    override fun doOperation(requested: GlFrameBufferTexture?): GlFrameBufferTexture? {
        uploadImageToTexture()
        // Without a source texture, the chain goes on with null.
        val source = sourceTileTexture ?: return null
        // For example, a 4 by 3 source yields a 4 by 3 result.
        requestedTexture.changeSize(source.width, source.height)
        requestedTexture.copyFrom(source)
        return requestedTexture
    }

    override fun onRelease() {
        val texture = RoxLoadOperationOnReleaseProperty(this)
        texture.get()?.releaseGlContext()
        texture.set(null)
    }
}
