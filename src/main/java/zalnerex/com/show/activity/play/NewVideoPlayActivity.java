/*
 * Shows one help video full-screen in a VideoView. The video comes from the launching bundle, the
 * title bar shows its title and a back button, and playback starts on its own once the player is
 * prepared. Any failure ends in a short toast. Leaving the screen pauses playback, and destroying
 * it stops playback.
 */
package zalnerex.com.show.activity.play;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.HelpVideo;
import zalnerex.com.show.util.ToastUtil;

/**
 * Plays one help video, passed as a HelpVideo under the video_load_model extra.
 */
public class NewVideoPlayActivity extends BaseActivity {

    /**
     * Set only by initBundle; the later setup steps read it.
     */
    private HelpVideo helpVideo;
    private VideoView vv_new_video_play;

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Without a video there is nothing to show, so the screen closes at once.
        if (bundle == null) {
            return false;
        }
        // The extra's key is a string resource, so the sender must put the HelpVideo under the
        // same resource text.
        helpVideo = (HelpVideo) bundle.getSerializable(getString(R.string.video_load_model));
        return helpVideo != null;
    }

    @Override
    protected void initActionBar() {
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText(helpVideo.getTitle());
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        vv_new_video_play = (VideoView) findViewById(R.id.vv_new_video_play);
    }

    @Override
    protected void initData() {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vv_new_video_play);
        vv_new_video_play.setMediaController(mediaController);
        // setVideoURI prepares the stream asynchronously, so starting here means playback begins
        // only once the stream is ready, with the media controller already attached for seeking
        // and pausing.
        vv_new_video_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vv_new_video_play.start();
            }
        });
        vv_new_video_play.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("error:", "NewVideoPlayActivity: " + what + "," + extra);
                ToastUtil.showShortToast(NewVideoPlayActivity.this, "视频播放失败");
                // Handled here, so the system's own error dialog is not shown.
                return true;
            }
        });
        String file_path = helpVideo.getFile_path();
        // A null or empty path leaves the view with no source, so the toast is the only feedback
        // and nothing plays.
        if (file_path == null || file_path.isEmpty()) {
            ToastUtil.showShortToast(this, "视频地址为空");
            return;
        }
        vv_new_video_play.setVideoURI(Uri.parse(file_path));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checking isPlaying means an idle or failed player is never asked to pause.
        if (vv_new_video_play != null && vv_new_video_play.isPlaying()) {
            vv_new_video_play.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before initView ran; stopPlayback releases the
        // underlying player.
        if (vv_new_video_play != null) {
            vv_new_video_play.stopPlayback();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_video_play;
    }
}
