/*
 * Refreshes a video control view when it gets message 0. It returns early unless the play bar and
 * the video view both exist. It hides the control bar while the video duration is zero and shows
 * it otherwise, then asks the control view to refresh its progress.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ui.pack.EyeVideoViewControlView;

/** 控制条处理 */
public class ControlViewHandler extends Handler
{
    final EyeVideoViewControlView controlView;

    public ControlViewHandler( EyeVideoViewControlView eyeVideoViewControlView ){
        this.controlView = eyeVideoViewControlView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message code other than 0 falls through the switch and does nothing.
        switch (msg.what)
        {
            case 0:
            {

                if (EyeVideoViewControlView.getPlayBar(controlView) == null
                        || EyeVideoViewControlView.getVideoView(controlView) == null)
                    break;

                if(EyeVideoViewControlView.getVideoView(controlView).getDuration() == 0)
                    EyeVideoViewControlView.getControlBar(controlView).setVisibility( View.GONE );
                else
                    EyeVideoViewControlView.getControlBar(controlView).setVisibility( View.VISIBLE );

                EyeVideoViewControlView.refreshProgress(controlView);
                break;
            }
        }
    }
}
