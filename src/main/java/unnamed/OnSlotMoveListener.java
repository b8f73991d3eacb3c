package unnamed;

/**
 * 项目 移动监听
 */
public interface OnSlotMoveListener{
    /**
     * 当项目拖动移动时
     */
    public void onMove(int position, int downX, int downY );
    
}
