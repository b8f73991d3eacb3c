package unnamed;

/**
 * Events of the video view set for the main screen.
 */
public interface PlayStateListener {
    public void onFocusChanged(EyeSource source);

    public void onFocusStateChanged(boolean audio, boolean talk, int talkImageVisibility, boolean recording);

    public void onRecordStopped();

    public void onChannelChanged(int viewNumber);

    public void onAdd(EyeSource source);

    public void onRemove(EyeSource source);

    public void onSelect(EyeSource source, boolean ok);

    public void onUpdate(EyeSource source);
}
