package unnamed;

/**
 * 项目 交换位置监听
 */
public interface OnSlotSwapListener{
    /**
     * 当两个项目通过拖动后交换位置
     */
    public void onSwap( int firstIndex, int secondIndex );
}
