/*
 * Sends pixel colors for one of five screens to a Firebase database. getInstance lazily builds one
 * shared controller bound to the chosen screen's node, and its constructor starts a one-time read
 * of that node's pixel unit. That unit sizes the grid that setPixel checks before writing each
 * color under a coordinate key.
 */
package se.dravilix.k3.klara;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.awt.Color;

/**
 * Singleton that writes pixel colors to the Firebase node of the chosen screen.
 * The pixel unit is read once from the screen node; the screen is
 * 16 x 9 pixel units in size.
 */
public class PixelController {

    private static int pixelUnit = 10;
    private static boolean connected = false;
    private static PixelController pixelController;
    private static String fireBase = System.getProperty("firebase.url", "https://pixel-wall.example/");
    private static Firebase ref;
    private static Firebase screenref;

    public static PixelController getInstance(final Screen screen)
    {

        // The screen argument only matters when the instance is built; later calls return the
        // existing controller until clearConnection runs.
        if (pixelController==null){
            ref = new Firebase(fireBase);
            pixelController = new PixelController(screen);
        }
        return pixelController;
    }

    public static void clearConnection(){
        pixelController = null;
    }

    private PixelController(final Screen screen){
        switch (screen){
            case MEDEA_1:
                screenref = ref.child("medea_1");
                break;
            case MEDEA_2:
                screenref = ref.child("medea_2");
                break;
            case MEDEA_3:
                screenref = ref.child("medea_3");
                break;
            case FLOOR_5:
                screenref = ref.child("floor_5");
                break;
            case ASSIGNMENT_7:
                screenref = ref.child("assignment7");
                break;
            default:
                break;
        }
        // The read is asynchronous, so until its callback fires, pixelUnit keeps its prior value
        // (10 at start) and isConnected returns false.
        screenref.child("pixelUnit").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            Long tmp = (Long)snapshot.getValue();
            // An absent node leaves the previous unit in place, but connected still becomes true.
            if (tmp != null) PixelController.pixelUnit = tmp.intValue();
            System.out.println("pixelUnit in: "+pixelUnit);
            PixelController.connected =true;
        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {
        }
    });

    }

    public boolean isConnected() {return connected;}

    /**
     * With the default unit of 10 the grid is 160 by 90.
     */
    public int getNumberPixelsWidestSide(){return 16*pixelUnit;}
    public int getNumberPixelsShortestSide(){return 9*pixelUnit;}

    public void setPixel(int x, int y, Color c){
        if (x>= getNumberPixelsWidestSide() || y>= getNumberPixelsShortestSide()) return;
        // key encodes the coordinate as x * 1000 + y
        int pixel = x*1000+y;
        System.out.println("pixel: "+pixel);
        // For x=12, y=5 the color's packed ARGB int is stored at coordinates/12005.
        screenref.child("coordinates").child(String.valueOf(pixel)).setValue(c.getRGB());
    }

    public enum Screen{
        MEDEA_1,
        MEDEA_2,
        MEDEA_3,
        FLOOR_5,
        ASSIGNMENT_7
    }
}
