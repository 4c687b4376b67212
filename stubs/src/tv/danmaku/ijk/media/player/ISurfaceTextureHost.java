// Stand-in for the ijkplayer interface of the same name, which no registry serves: the owner of a
// SurfaceTexture held by an ISurfaceTextureHolder, asked to release it when the holder is done.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
