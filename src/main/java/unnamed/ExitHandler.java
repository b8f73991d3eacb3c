package unnamed;

// marker for the screen that AppExitHelper.exit is called from
public interface ExitHandler {
}
