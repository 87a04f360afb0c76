/**
 * Keeps at most one sprite, drawn with image slot 11, on the controller's game grid, and removes
 * the previous one before placing the next.
 */
final class PiecePlacer
{
    PiecePlacer(final MovementController brd)
    {
        board=brd;currentPiece=null;
    }
    public final void placePiece(final int x,final int y)
    {
	removePiece();  // first remove current one
	// Image slot 11 must already be set, or getImage2 fails its cast.
	this.currentPiece=new SingleImageSprite(x,y,ImageLoader.getImage2(11));
        board.game.placeObject(currentPiece,x,y);
    }
    public final void removePiece()
    {
        if(currentPiece!=null)
         {
            // The overlay is cleared only when the cell is not empty and its overlay still has
            // type 8; in every case the stored reference is dropped.
            if((!board.game.getCell(currentPiece.getX(),currentPiece.getY()).isEmpty())&&
                (board.game.getCell(currentPiece.getX(),currentPiece.getY()).getOverlay().getType()==8))
                {
                    board.game.getCell(currentPiece.getX(),currentPiece.getY()).clearOverlay();
                }
	    currentPiece=null;
         }
    }
    private SingleImageSprite currentPiece;
    private final MovementController board;
}
