package unnamed;

/**
 * What a video view reports about its session (always on the main thread).
 */
public interface ItemListener {
    /** the session is up (logged in, stream requested) */
    public void onAdd(EyeSource source);

    /** the session failed or was lost */
    public void onRemove(EyeSource source);

    public void onClear();

    /** answer of the device to a talk request */
    public void onSelect(EyeSource source, boolean ok);

    /** a status code of the session (5 = the file to play could not be opened) */
    public void onAddAt(EyeSource source, int code);

    /** the session was closed by the code */
    public void onUpdate(EyeSource source);
}
