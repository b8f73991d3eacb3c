package unnamed;

/** The actions of a device-list row: open it, edit it, delete it. */
public interface AdapterActionListener
{
    void onItemClick2(int item);

    void onItemTop(int item);

    void onItemDelete(int item);
}
