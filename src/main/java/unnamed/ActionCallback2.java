package unnamed;

public interface ActionCallback2 {
    public void onComplete();
}
