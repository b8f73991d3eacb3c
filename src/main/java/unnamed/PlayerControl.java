/*
 * Operations a player control offers: progress, seeking, tracking, volume, and play and pause.
 */
package unnamed;

public interface PlayerControl
{
    void setProgress(int progress);
    void seek(long position, int progress);
    void setTracking(boolean tracking);
    
    void setVolume(int volume);

    void play();
    void pause();
}
