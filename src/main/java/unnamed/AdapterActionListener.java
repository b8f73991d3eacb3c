package unnamed;

/** The actions of a device-list row: open it, edit it, delete it. */
public interface AdapterActionListener
{
    void onItemOpen(int item);

    void onItemEdit(int item);

    void onItemDelete(int item);
}
