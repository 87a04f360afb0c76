/*
 * Loads the image assets the display needs and keeps them in static storage shared by the whole
 * program. The constructor picks a loading path by mode: mode 0 reads 31 numbered tiles from
 * files, mode 1 reads the same tiles as classpath resources, and mode 2 reads a single resource
 * and copies it into a buffered image. Each path waits on a MediaTracker and exits the program if
 * the image it checks has no known width. Separately, indexed lists of images, labels and values
 * are filled through the static setters. scaleImages builds doubled copies of those images, and
 * getImage2 hands them out while the scaled set is active.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ImageLoader
{
    /**
     * Created in the constructor and used only by loadImage to look up assertion message text.
     */
    private Renderer board=null;
    /**
     * Passed to the Renderer as its cell size; nothing in this class changes it.
     */
    private static int cellSize=5;
    private static BufferedImage bufferedImage=null;
    /**
     * Chooses which list getImage2 reads: true for normalImages, false for scaledImages.
     * scaleImages and resetToNormalImages switch it.
     */
    private static boolean useNormalImages=true;
    /**
     * Set once scaleImages has produced at least one copy. While it is true, scaleImages only
     * switches lists, and renderPieceImage clears it to force a rebuild.
     */
    private static boolean scaled=false;
    /**
     * All four lists are static and are replaced by each constructor call, so creating a second
     * ImageLoader discards whatever the setters stored before. The image lists hold 32 slots and
     * the label and value lists hold 200.
     */
    private static ArrayList normalImages=null,scaledImages=null,labels=null,values=null;
    /**
     * The values 0, 1 and 2 select a loading path in the constructor; any other value loads no
     * images.
     */
    private int mode=0;
    private String tilePath1,tilePath2,tilePath3,tilePath4,tilePath5,tilePath6,tilePath7,tilePath8,tilePath9;
    private String tilePath10,tilePath11,tilePath12,tilePath13,tilePath14,tilePath15,tilePath16,tilePath17,tilePath18,tilePath19;
    private String tilePath20,tilePath21,tilePath22,tilePath23,tilePath24,tilePath25,tilePath26,tilePath27,tilePath28,tilePath29;
    private String tilePath30,tilePath31,classFilePath;
    /**
     * Tiles 1 to 31 are filled by the constructor in modes 0 and 1 but are never put into
     * normalImages, so the indexed getters only see images given to setImage.
     */
    private static Image tileImage1,tileImage2,tileImage3,tileImage4,tileImage5,tileImage6,tileImage7,tileImage8,tileImage9,tileImage10;
    private static Image tileImage11,tileImage12,tileImage13,tileImage14,tileImage15,tileImage16,tileImage17,tileImage18,tileImage19,tileImage20;
    private static Image tileImage21,tileImage22,tileImage23,tileImage24,tileImage25,tileImage26,tileImage27,tileImage28,tileImage29,tileImage30;
    private static Image tileImage31,classImage;

    /**Creates the image store and loads the images for the given mode. */
    public ImageLoader( Component masterComponent,ClockApp ca,final int md)
    {
        mode=md;
	normalImages=new ArrayList(32);
	scaledImages=new ArrayList(32);
	labels=new ArrayList();
	values=new ArrayList();         
        useNormalImages=true;scaled=false;

	int i=0;
	// Placeholders make every index in range valid for set. The images and values start as
	// one-space strings and the labels as Integers, so the casting getters need a slot to be set
	// before it is read.
	for(i=0;i < 32;i++) {normalImages.add(new String(" "));}
	for(i=0;i < 32;i++) {scaledImages.add(new String(" "));}
	for(i=0;i < 200;i++) {labels.add(new Integer(i));}
	for(i=0;i < 200;i++) {values.add(new String(" "));}
        // The renderer is created before any loading, because loadImage asks it for message text.
        this.board=new Renderer(cellSize,this,masterComponent);
        // Modes 0 and 1 share the same relative tile paths. Mode 0 resolves them against the file
        // system and mode 1 against the classpath.
        if((mode==0)||(mode==1))
            {
            tilePath1=new String("images/1.png");tilePath2=new String("images/2.png");tilePath3=new String("images/3.png");
            tilePath4=new String("images/4.png");tilePath5=new String("images/5.png");tilePath6=new String("images/6.png");
            tilePath7=new String("images/7.png");tilePath8=new String("images/8.png");tilePath9=new String("images/9.png");
            tilePath10=new String("images/10.png");tilePath11=new String("images/11.png");tilePath12=new String("images/12.png");
            tilePath13=new String("images/13.png");tilePath14=new String("images/14.png");tilePath15=new String("images/15.png");
            tilePath16=new String("images/16.png");tilePath17=new String("images/17.png");tilePath18=new String("images/18.png");
            tilePath19=new String("images/19.png");tilePath20=new String("images/20.png");tilePath21=new String("images/21.png");
            tilePath22=new String("images/22.png");tilePath23=new String("images/23.png");tilePath24=new String("images/24.png");
            tilePath25=new String("images/25.png");tilePath26=new String("images/26.png");tilePath27=new String("images/27.png");
            tilePath28=new String("images/28.png");tilePath29=new String("images/29.png");tilePath30=new String("images/30.png");
            tilePath31=new String("images/31.png");
            }
        if(mode==2)
            {
            classFilePath=new String("bC.class");
            }
        if(mode==0)
            {
            // Toolkit.getImage returns at once and loads lazily, so the tracker below is what
            // makes the program wait for the pixels.
            tileImage1=Toolkit.getDefaultToolkit().getImage(tilePath1);
            tileImage2=Toolkit.getDefaultToolkit().getImage(tilePath2);
            tileImage3=Toolkit.getDefaultToolkit().getImage(tilePath3);
            tileImage4=Toolkit.getDefaultToolkit().getImage(tilePath4);
            tileImage5=Toolkit.getDefaultToolkit().getImage(tilePath5);
            tileImage6=Toolkit.getDefaultToolkit().getImage(tilePath6);
            tileImage7=Toolkit.getDefaultToolkit().getImage(tilePath7);
            tileImage8=Toolkit.getDefaultToolkit().getImage(tilePath8);
            tileImage9=Toolkit.getDefaultToolkit().getImage(tilePath9);
            tileImage10=Toolkit.getDefaultToolkit().getImage(tilePath10);
            tileImage11=Toolkit.getDefaultToolkit().getImage(tilePath11);
            tileImage12=Toolkit.getDefaultToolkit().getImage(tilePath12);
            tileImage13=Toolkit.getDefaultToolkit().getImage(tilePath13);
            tileImage14=Toolkit.getDefaultToolkit().getImage(tilePath14);
            tileImage15=Toolkit.getDefaultToolkit().getImage(tilePath15);
            tileImage16=Toolkit.getDefaultToolkit().getImage(tilePath16);
            tileImage17=Toolkit.getDefaultToolkit().getImage(tilePath17);
            tileImage18=Toolkit.getDefaultToolkit().getImage(tilePath18);
            tileImage19=Toolkit.getDefaultToolkit().getImage(tilePath19);
            tileImage20=Toolkit.getDefaultToolkit().getImage(tilePath20);
            tileImage21=Toolkit.getDefaultToolkit().getImage(tilePath21);
            tileImage22=Toolkit.getDefaultToolkit().getImage(tilePath22);
            tileImage23=Toolkit.getDefaultToolkit().getImage(tilePath23);
            tileImage24=Toolkit.getDefaultToolkit().getImage(tilePath24);
            tileImage25=Toolkit.getDefaultToolkit().getImage(tilePath25);
            tileImage26=Toolkit.getDefaultToolkit().getImage(tilePath26);
            tileImage27=Toolkit.getDefaultToolkit().getImage(tilePath27);
            tileImage28=Toolkit.getDefaultToolkit().getImage(tilePath28);
            tileImage29=Toolkit.getDefaultToolkit().getImage(tilePath29);
            tileImage30=Toolkit.getDefaultToolkit().getImage(tilePath30);
            tileImage31=Toolkit.getDefaultToolkit().getImage(tilePath31);
            // Each tile gets a tracker ID equal to its number. waitForAll blocks until every
            // registered image has finished loading or failed, whatever its ID.
            final MediaTracker m=new MediaTracker(masterComponent);
            m.addImage(tileImage1,1);m.addImage(tileImage2,2);m.addImage(tileImage3,3);
            m.addImage(tileImage4,4);m.addImage(tileImage5,5);m.addImage(tileImage6,6);
            m.addImage(tileImage7,7);m.addImage(tileImage8,8);m.addImage(tileImage9,9);
            m.addImage(tileImage10,10);m.addImage(tileImage11,11);m.addImage(tileImage12,12);
            m.addImage(tileImage13,13);m.addImage(tileImage14,14);m.addImage(tileImage15,15);
            m.addImage(tileImage16,16);m.addImage(tileImage17,17);m.addImage(tileImage18,18);
            m.addImage(tileImage19,19);m.addImage(tileImage20,20);m.addImage(tileImage21,21);
            m.addImage(tileImage22,22);m.addImage(tileImage23,23);m.addImage(tileImage24,24);
            m.addImage(tileImage25,25);m.addImage(tileImage26,26);m.addImage(tileImage27,27);
            m.addImage(tileImage28,28);m.addImage(tileImage29,29);m.addImage(tileImage30,30);
            m.addImage(tileImage31,31);
            // Pauses for one second before waiting on the tracker. An interrupt during the pause
            // is ignored and loading goes on.
            try {Thread.sleep(1000L);} catch(InterruptedException e) {}
            try
                {
                m.waitForAll();
                }
            catch(Exception e){System.err.println("Fatal Error: class file not found.");}
            // A width of -1 means the image has no known size. Only tile 17 is checked, and the
            // exit uses status 1.
            if(tileImage17.getWidth(masterComponent)==-1) {System.err.println("Fatal Error: class file not found.");System.exit(1);}
            return;
            }
        if(mode==1)
            {
            // The class's own loader resolves the same paths as resources, so the tiles can come
            // from the jar or the class directory. The assert only fires when assertions are
            // enabled.
            final ClassLoader cl=getClass().getClassLoader();assert cl != null;     
            tileImage1=loadImage(cl,tilePath1);
            tileImage2=loadImage(cl,tilePath2);
            tileImage3=loadImage(cl,tilePath3);
            tileImage4=loadImage(cl,tilePath4);
            tileImage5=loadImage(cl,tilePath5);
            tileImage6=loadImage(cl,tilePath6);
            tileImage7=loadImage(cl,tilePath7);
            tileImage8=loadImage(cl,tilePath8);
            tileImage9=loadImage(cl,tilePath9);
            tileImage10=loadImage(cl,tilePath10);
            tileImage11=loadImage(cl,tilePath11);
            tileImage12=loadImage(cl,tilePath12);
            tileImage13=loadImage(cl,tilePath13);
            tileImage14=loadImage(cl,tilePath14);
            tileImage15=loadImage(cl,tilePath15);
            tileImage16=loadImage(cl,tilePath16);
            tileImage17=loadImage(cl,tilePath17);
            tileImage18=loadImage(cl,tilePath18);
            tileImage19=loadImage(cl,tilePath19);
            tileImage20=loadImage(cl,tilePath20);
            tileImage21=loadImage(cl,tilePath21);
            tileImage22=loadImage(cl,tilePath22);
            tileImage23=loadImage(cl,tilePath23);
            tileImage24=loadImage(cl,tilePath24);
            tileImage25=loadImage(cl,tilePath25);
            tileImage26=loadImage(cl,tilePath26);
            tileImage27=loadImage(cl,tilePath27);
            tileImage28=loadImage(cl,tilePath28);
            tileImage29=loadImage(cl,tilePath29);
            tileImage30=loadImage(cl,tilePath30);
            tileImage31=loadImage(cl,tilePath31);
            final MediaTracker m=new MediaTracker(masterComponent);
            m.addImage(tileImage1,1);m.addImage(tileImage2,2);m.addImage(tileImage3,3);
            m.addImage(tileImage4,4);m.addImage(tileImage5,5);m.addImage(tileImage6,6);
            m.addImage(tileImage7,7);m.addImage(tileImage8,8);m.addImage(tileImage9,9);
            m.addImage(tileImage10,10);m.addImage(tileImage11,11);m.addImage(tileImage12,12);
            m.addImage(tileImage13,13);m.addImage(tileImage14,14);m.addImage(tileImage15,15);
            m.addImage(tileImage16,16);m.addImage(tileImage17,17);m.addImage(tileImage18,18);
            m.addImage(tileImage19,19);m.addImage(tileImage20,20);m.addImage(tileImage21,21);
            m.addImage(tileImage22,22);m.addImage(tileImage23,23);m.addImage(tileImage24,24);
            m.addImage(tileImage25,25);m.addImage(tileImage26,26);m.addImage(tileImage27,27);
            m.addImage(tileImage28,28);m.addImage(tileImage29,29);m.addImage(tileImage30,30);
            m.addImage(tileImage31,31);
            try {Thread.sleep(1000L);} catch(InterruptedException e) {}
            try
                {
                m.waitForAll();
                }
            catch(Exception e){System.out.println("Exception while loading images.");}
            // As in mode 0, only tile 17 decides whether the program ends with status 1.
            if(tileImage17.getWidth(masterComponent)==-1) {System.out.println("Error: image png files not loaded.");System.exit(1);}
            return;
            }
        if(mode==2)
            {
            final ClassLoader cl=getClass().getClassLoader();assert cl!=null;     
            // Mode 2 loads only this one resource; the tile fields and the indexed lists stay
            // untouched.
            classImage=loadImage(cl,classFilePath);
            final MediaTracker m=new MediaTracker(masterComponent);
            m.addImage(classImage,1);
            try {Thread.sleep(1000L);} catch(InterruptedException e) {}
            try
                {
                m.waitForAll();
                }
            catch(Exception e){System.out.println("Exception while loading images.");}
            if(classImage.getWidth(masterComponent)==-1) {System.out.println("Error: image png files not loaded.");System.exit(1);}
            // Drawing into a TYPE_INT_ARGB image of the same size gives getBufferedImage a copy
            // whose pixels can be read with getRGB.
            bufferedImage=new BufferedImage(classImage.getWidth(masterComponent),classImage.getHeight(masterComponent),BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g2d=bufferedImage.createGraphics();
            g2d.drawImage(classImage,0,0,null);
            g2d.dispose();
            }
    }
    /**
     * Looks the path up relative to the classpath root and wraps it in an ImageIcon, which loads
     * the image fully before returning. The asserts use message strings 174 and 176 from the
     * renderer and only run with assertions enabled.
     */
    private Image loadImage(final ClassLoader cl,final String imagePath)
    {
        final URL url=cl.getResource(imagePath);
        assert url != null:board.getString(174)+imagePath;
        final ImageIcon icon=new ImageIcon(url);final Image image=icon.getImage();
        assert image != null:board.getString(176)+imagePath;return image;
    }
    /**
     * Returns the slot from whichever list useNormalImages selects. The index must lie in 0 to 31,
     * and the slot must have been set, or filled by scaleImages, or the cast fails.
     */
    public static Image getImage2(final int index)
    {
        if(useNormalImages) return (Image)normalImages.get(index);
        return (Image)scaledImages.get(index);
    }
    public static Image getSpecialImage(final int index)
    {
        return (Image)normalImages.get(29);
    }
    /**
     * Stays null until a constructor in mode 2 has run.
     */
    public static BufferedImage getBufferedImage()
    {
        return bufferedImage;
    }
    /**
     * The index must lie in 0 to 199.
     */
    public static void setValue(final int index,Integer obj)
    {
	values.set(index,obj);
    }
    /**
     * Stores into the unscaled list only. A scaled copy appears only on the next scaleImages pass
     * that runs while scaled is false.
     */
    public static void setImage(final int index,final BufferedImage obj)        
    {
	normalImages.set(index,obj);
    }
    public static void setLabel(final int index,final String obj)
    {
	labels.set(index,obj);
    }
    public static String getLabel(final int index)
    {
	return (String)labels.get(index);
    }
    /**
     * Unboxes the stored Integer, so the slot must have been set through setValue.
     */
    public static int getValue(final int index)
    {
        Integer pV;
	return pV=((Integer)values.get(index)).intValue();
    }
    public static void resetToNormalImages()
    {
	useNormalImages=true;
    }
    /**Builds double-size copies of the loaded images, pixel by pixel, once. */
    public static void scaleImages(final Component component)
    {
        // After the first successful pass, later calls only switch to the scaled list, so images
        // set after that pass are not scaled unless renderPieceImage clears scaled.
        if(!scaled)
        {
            final Component comp=component;
            int c=0;
            BufferedImage scaledImage;
            // Only slots holding BufferedImages are doubled; every other slot keeps its previous
            // scaled entry.
            for(int i=0;i < 32;i++)
            {
                if(normalImages.get(i) instanceof BufferedImage)
                {   
                    final Image img=(Image)normalImages.get(i);
                    final Component obs=comp;
                    final Image im=img;
                    BufferedImage biTemp=null;
                    // The source is first drawn into a fresh ARGB image of the same size, so every
                    // pixel is read back in one known format.
                    int width=im.getWidth(obs);
                    int height=im.getHeight(obs);        
                    biTemp=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
                    final Graphics2D g2d=biTemp.createGraphics();
                    g2d.drawImage(im,0,0,null);
                    g2d.dispose();
                    // Shifting left by one doubles each side, so a 16 by 16 image becomes 32 by
                    // 32.
                    width=width << 1;
                    height=height << 1;
                    final BufferedImage biOut=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
                    // Each source pixel fills a 2 by 2 block with no smoothing. For example, pixel
                    // (3,5) is copied to (6,10), (7,10), (6,11) and (7,11).
                    for(int x=0;x < width>>1;x++)
                    {
                        for(int y=0;y < height>>1;y++)
                        {
                            final int val=biTemp.getRGB(x,y);
                            biOut.setRGB(x*2,y*2,val);
                            biOut.setRGB(x*2+1,y*2,val);
                            biOut.setRGB(x*2,y*2+1,val);
                            biOut.setRGB(x*2+1,y*2+1,val);
                        }
                    }
                    // The subimage spans the whole of biOut, so it shares its pixel data.
                    scaledImage=biOut.getSubimage(0,0,biOut.getWidth(),biOut.getHeight());
                    scaledImages.set(i,scaledImage);
                    c++;
                }
            }
            // If no slot held a BufferedImage, scaled stays false and the normal list stays
            // active, so a later call tries again.
            if(c > 0)
            {
                scaled=true;
                useNormalImages=false;
            }
            else
            {
                useNormalImages=true;
            }
        }
        else
        {
            useNormalImages=false;
        }
    }
    /**Paints a piece over image 14 with colours taken from image 16 and stores it at index 31. */
    public final void renderPieceImage()          
    {
        // Slots 14 and 16 must already hold BufferedImages; the unscaled copies are always read.
        BufferedImage image11=(BufferedImage)normalImages.get(14);
        BufferedImage image13=(BufferedImage)normalImages.get(16);                
        int width11=0;int height11=0;
        // The new image takes the size of slot 14, and the white fill under it shows through any
        // transparent pixels of that image.
        width11=image11.getWidth(null);
        height11=image11.getHeight(null);
        final BufferedImage bimage=new BufferedImage(width11,height11,BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d=bimage.createGraphics();
        g2d.setColor(Color.white);
        g2d.fillRect(0,0,width11,height11);
        g2d.drawImage(image11,0,0,null);
        // Four colours are sampled from fixed pixels of slot 16, which must be at least 12 by 12
        // for these reads to stay in bounds.
        final int c1=((BufferedImage)image13).getRGB(3,9);
        final int c2=((BufferedImage)image13).getRGB(2,1);
        final int c3=((BufferedImage)image13).getRGB(3,11);
        final int c4=((BufferedImage)image13).getRGB(11,8);
        ((BufferedImage)image13).getRGB(0,0);

        // The fixed pattern below writes columns 3 to 14 and rows 2 to 10, so slot 14 must be at
        // least 15 wide and 11 tall. Each pixel takes one of the four sampled colours.
        bimage.setRGB(3,8,c2);
        bimage.setRGB(4,10,c2);
        bimage.setRGB(4,9,c2);
        bimage.setRGB(4,8,c2);
        bimage.setRGB(4,7,c2);
        bimage.setRGB(5,10,c3);
        bimage.setRGB(5,9,c3);
        bimage.setRGB(5,8,c1);
        bimage.setRGB(5,7,c1);
        bimage.setRGB(5,6,c2);
        bimage.setRGB(6,10,c3);
        bimage.setRGB(6,9,c3);
        bimage.setRGB(6,8,c1);
        bimage.setRGB(6,7,c1);
        bimage.setRGB(6,6,c1);
        bimage.setRGB(6,5,c2);
        bimage.setRGB(6,4,c2);
        bimage.setRGB(6,3,c2);
        bimage.setRGB(6,2,c3);
        bimage.setRGB(7,10,c3);
        bimage.setRGB(7,9,c1);
        bimage.setRGB(7,8,c1);
        bimage.setRGB(7,7,c1);
        bimage.setRGB(7,6,c3);
        bimage.setRGB(7,5,c2);
        bimage.setRGB(7,4,c3);
        bimage.setRGB(7,3,c1);
        bimage.setRGB(7,2,c2);
        bimage.setRGB(8,10,c1);
        bimage.setRGB(8,9,c1);
        bimage.setRGB(8,8,c1);
        bimage.setRGB(8,7,c1);
        bimage.setRGB(8,6,c2);
        bimage.setRGB(8,5,c3);
        bimage.setRGB(8,4,c1);
        bimage.setRGB(8,3,c1);
        bimage.setRGB(8,2,c2);
        bimage.setRGB(9,9,c1);
        bimage.setRGB(9,8,c3);
        bimage.setRGB(9,7,c1);
        bimage.setRGB(9,6,c1);
        bimage.setRGB(9,5,c1);
        bimage.setRGB(9,4,c1);
        bimage.setRGB(9,3,c2);
        bimage.setRGB(10,9,c2);
        bimage.setRGB(10,8,c2);
        bimage.setRGB(10,7,c1);
        bimage.setRGB(10,6,c4);
        bimage.setRGB(10,5,c1);
        bimage.setRGB(10,4,c3);
        bimage.setRGB(10,3,c2);
        bimage.setRGB(10,2,c3);
        bimage.setRGB(11,8,c2);
        bimage.setRGB(11,7,c1);
        bimage.setRGB(11,6,c1);
        bimage.setRGB(11,5,c3);
        bimage.setRGB(11,4,c2);
        bimage.setRGB(11,3,c3);
        bimage.setRGB(11,2,c2);
        bimage.setRGB(12,8,c2);
        bimage.setRGB(12,7,c1);
        bimage.setRGB(12,6,c3);
        bimage.setRGB(12,5,c2);
        bimage.setRGB(12,4,c1);
        bimage.setRGB(12,3,c2);
        bimage.setRGB(12,2,c2);
        bimage.setRGB(13,8,c2);
        bimage.setRGB(13,7,c3);
        bimage.setRGB(13,6,c2);
        bimage.setRGB(13,5,c3);
        bimage.setRGB(13,4,c2);
        bimage.setRGB(13,3,c2);
        bimage.setRGB(13,2,c3);
        bimage.setRGB(14,8,c2);
        bimage.setRGB(14,7,c2);
        // The result goes into the unscaled list; while scaled images are in use, they are all
        // scaled again so that slot 31 follows.
        ImageLoader.setImage(31,bimage);
        // A null component is enough here, since only BufferedImages are scaled and their size
        // needs no observer.
        if(!useNormalImages) {scaled=false;scaleImages(null);}
    }               
}
